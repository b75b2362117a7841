/*
 * Wraps a parent context, keeping its options and enabled flag but answering config queries with a
 * ScopeHolder bound to this context.
 */
package app.context

import app.config.Config
import app.options.Options

// Scoped
class ScopedContext(val base: ParserContext) : ParserContext, NestedParserContext {
    val items = ArrayList<Any>()
    val scope = ScopeHolder(10, this)

    override fun getOptions(): Options = base.options

    override fun getConfig(): Config = scope
    override fun getParent(): ParserContext = base
    override fun isEnabled(): Boolean = base.isEnabled
}
