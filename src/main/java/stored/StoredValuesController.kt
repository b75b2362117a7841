/*
 * Builds a StoredValue from a JSON object by reading its "value" key with the getter that matches
 * the type number. Type 2 is read as a long, 3 as a double and 4 as a boolean. Type 5 is a colour
 * string parsed to an int, and any other number reads a string.
 */
package stored

import android.graphics.Color
import org.json.JSONException
import org.json.JSONObject
import rawjson.RawJsonRepository
import values.StoredValue

/** Stored values, read through [repository]. */
class StoredValuesController(val repository: Lazy<RawJsonRepository>) {
    companion object {
        /** Reads "value" as [type]; a missing value or one of another kind throws JSONException. */
        fun parseStoredValue(json: JSONObject, type: Int, name: String): StoredValue =
            StoredValue(
                name,
                type,
                when (type) {
                    2 -> json.getLong("value")
                    3 -> json.getDouble("value")
                    4 -> json.getBoolean("value")
                    5 -> json.getString("value").let {
                        try {
                            Color.parseColor(it)
                        } catch (e: IllegalArgumentException) {
                            // A bad colour such as "#12" fails with the same exception type as a
                            // missing or mistyped value.
                            throw JSONException("Value $it at value is not a color")
                        }
                    }
                    else -> json.getString("value")
                },
            )
    }
}
