package app.context

import app.config.Config
import app.options.Options

// Isolated
class IsolatedContext(val base: ParserContext) : ParserContext, NestedParserContext {
    override val options: Options get() = base.options
    override val config: Config get() = base.config
    /**
     * Always false, whatever base reports; options and config still follow base.
     */
    override val enabled = false
    override val parent: ParserContext = base
}
