package values

/** A stored value read as its declared type (see types.StoredValueTypes). */
class StoredValue(val name: String, val type: Int, private val value: Any) {
    fun toValue(): Any = value

    companion object {
        /** The ids to read for one stored value. */
        fun listOf(id: String): List<String> = kotlin.collections.listOf(id)
    }
}
