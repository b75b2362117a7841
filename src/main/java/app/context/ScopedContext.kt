package app.context

import app.config.Config
import app.options.Options

// Scoped
class ScopedContext(val base: ParserContext) : ParserContext, NestedParserContext {
    val items = ArrayList<Any>()
    val scope = ScopeHolder(10, this)

    override val options: Options get() = base.options

    /**
     * Config comes from this context's own ScopeHolder, not from base; options and enabled still
     * read through to base on every access.
     */
    override val config: Config = scope
    override val parent: ParserContext = base
    override val enabled: Boolean get() = base.enabled
}
