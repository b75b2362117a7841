package json

import org.json.JSONObject

/** One stored row: its id and its JSON data. */
class RawJson(val id: String, val data: JSONObject)
