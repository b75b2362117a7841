package serialization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

/**
 * Reads and writes an enum by its JsonName, or by its own name where it has none. An unknown
 * string reads as the first constant without a JsonName.
 */
class JsonNameEnumAdapter(enumType: Class<*>) : JsonAdapter<Enum<*>>() {
    private val constants = enumType.enumConstants.map { it as Enum<*> }
    private val tags = constants.map { enumType.getField(it.name).getAnnotation(JsonName::class.java) }
    private val names = constants.map { tags[it.ordinal]?.name ?: it.name }
    private val options = JsonReader.Options.of(*names.toTypedArray())
    private val fallback = constants.firstOrNull { tags[it.ordinal] == null }

    override fun fromJson(reader: JsonReader): Enum<*>? {
        val index = reader.selectString(options)
        if (index != -1) return constants[index]
        reader.nextString()
        return fallback
    }

    override fun toJson(writer: JsonWriter, value: Enum<*>?) {
        writer.value(names[value!!.ordinal])
    }

    companion object {
        /** Serves every enum with at least one JsonName constant; JSON null stays null. */
        @JvmField
        val FACTORY = Factory { type, annotations, _ ->
            val raw = Types.getRawType(type)
            if (annotations.isEmpty() && raw.isEnum && raw.fields.any { it.isAnnotationPresent(JsonName::class.java) }) {
                JsonNameEnumAdapter(raw).nullSafe()
            } else null
        }
    }
}
