/*
 * Contract that builds a value of type T from a JSON object, using a parser context.
 */
package app.context;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser<T> {
    T parse(ParserContext context, JSONObject json) throws JSONException;
}
