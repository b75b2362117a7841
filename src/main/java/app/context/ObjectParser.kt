/*
 * Adapts a parser that produces a ParsedValue to the generic JsonParser<Any> contract by sending
 * parse straight to parseValue.
 */
package app.context

import app.config.ParsedValue
import org.json.JSONException
import org.json.JSONObject

interface ObjectParser : JsonParser<Any> {
    @Throws(JSONException::class)
    override fun parse(context: ParserContext, json: JSONObject): Any = parseValue(context, json)

    @Throws(JSONException::class)
    fun parseValue(context: ParserContext, json: JSONObject): ParsedValue
}
