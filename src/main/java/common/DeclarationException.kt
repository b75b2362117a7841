package common

/** A stored value whose declaration cannot be read. */
class DeclarationException(message: String, cause: Throwable? = null) : Exception(message, cause)
