/*
 * Contract that turns a value of type T into a JSON object, using a parser context.
 */
package app.context;

import org.json.JSONObject;

public interface JsonSerializer<T> {
    JSONObject serialize(ParserContext context, T data);
}
