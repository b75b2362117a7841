/*
 * Checks two context wrappers over a base context whose enabled flag the test can flip. The
 * isolated one shares the base's options and config but always reports disabled. The scoped one
 * keeps its own config and follows the base's flag. An object parser's parse returns what its
 * parseValue gives.
 */
package app.context

import app.config.Config
import app.config.ParsedValue
import app.options.Options
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test

class ParserContextTest {
    private var enabled = true
    private val baseOptions: Options = object : Options {}
    private val baseConfig: Config = object : Config {}
    private val base = object : ParserContext {
        override fun getOptions() = baseOptions
        override fun getConfig() = baseConfig
        override fun isEnabled() = enabled
    }

    @Test
    fun isolatedContextReadsBaseButIsNeverEnabled() {
        val context = IsolatedContext(base)
        assertSame(baseOptions, context.options)
        assertSame(baseConfig, context.config)
        assertSame(base, context.parent)
        assertFalse(context.isEnabled)
    }

    @Test
    fun scopedContextKeepsItsOwnConfigAndFollowsBase() {
        val context = ScopedContext(base)
        assertSame(baseOptions, context.options)
        assertSame(context.scope, context.config)
        assertSame(base, context.parent)
        assertTrue(context.isEnabled)
        // Flipping the base flag shows the scoped context asks the base on each call rather than
        // keeping the old value.
        enabled = false
        assertFalse(context.isEnabled)
    }

    @Test
    fun objectParserHandsBackParsedValue() {
        val value = object : ParsedValue {}
        val parser = object : ObjectParser {
            override fun parseValue(context: ParserContext, json: JSONObject) = value
        }
        assertSame(value, parser.parse(ScopedContext(base), JSONObject()))
    }
}
