package types

/** Stored value type names, numbered from 1; 0 means unknown. */
object StoredValueTypes {
    private val names = listOf("string", "integer", "number", "boolean", "color", "url")

    fun parse(type: String): Int = names.indexOf(type) + 1
}
