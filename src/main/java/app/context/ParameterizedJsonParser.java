/*
 * Like a JSON parser, but it also receives ParserParams alongside the context and the JSON object.
 */
package app.context;

import config.ParserParams;

import org.json.JSONException;
import org.json.JSONObject;

public interface ParameterizedJsonParser<T> {
    T parseWithParams(ParserContext context, ParserParams params, JSONObject json) throws JSONException;
}
