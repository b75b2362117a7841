package rawjson

/** A failed read or write of stored rows. */
class RawJsonError(message: String, cause: Throwable?) : Exception(message, cause)
