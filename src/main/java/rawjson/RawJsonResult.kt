package rawjson

import json.RawJson

/** Rows read, with the errors met on the way. */
class RawJsonResult(val rawJsons: List<RawJson>, val errors: List<RawJsonError>) {
    companion object {
        val EMPTY = RawJsonResult(emptyList(), emptyList())
    }
}
