/*
 * Wraps a parent context, passing its options and config through while always reporting itself
 * disabled and naming the parent.
 */
package app.context

import app.config.Config
import app.options.Options

// Isolated
class IsolatedContext(val base: ParserContext) : ParserContext, NestedParserContext {
    override fun getOptions(): Options = base.options
    override fun getConfig(): Config = base.config
    override fun isEnabled(): Boolean = false
    override fun getParent(): ParserContext = base
}
