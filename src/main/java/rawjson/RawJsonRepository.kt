package rawjson

import json.RawJson

/** Stored rows, with a cache by id in front of the storage. */
class RawJsonRepository(val storage: RawJsonStorage) {
    val cache = HashMap<String, RawJson>()

    companion object {
        fun collectErrors(errors: List<RawJsonError>): List<RawJsonError> = errors.toList()
    }
}
