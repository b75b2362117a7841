package provider

/** A value produced on request. */
interface ValueProvider {
    fun get(): Any?
}
