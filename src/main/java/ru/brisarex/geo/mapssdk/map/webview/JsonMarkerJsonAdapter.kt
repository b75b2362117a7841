/*
 * Reads and writes JsonMarker as a JSON object with seven keys, all required. Three delegate
 * adapters are obtained from the Moshi instance once: one for strings shared by id and image, one
 * for the string array, and one for ints shared by the four sizes. fromJson fills nullable locals
 * while scanning keys, then builds the marker only if every key was seen. toJson is the reverse
 * and always writes all seven keys in the same order.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class JsonMarkerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<JsonMarker>() {
  /**
   * The index of each name here is the number selectName returns, so this order must match the
   * branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "image", "coords", "width",
      "height", "offsetX", "offsetY")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val coordsAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "coords")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "width")

  /**
   * A null local means its key has not been seen yet; if a key repeats, the last value read is
   * kept.
   */
  public override fun fromJson(reader: JsonReader): JsonMarker {
    var id: String? = null
    var image: String? = null
    var coords: Array<String>? = null
    var width: Int? = null
    var height: Int? = null
    var offsetX: Int? = null
    var offsetY: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for any key not in options, which sends it to the skip branch below.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
            reader)
        2 -> coords = coordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coords", "coords",
            reader)
        3 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        4 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        5 -> offsetX = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offsetX",
            "offsetX", reader)
        6 -> offsetY = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offsetY",
            "offsetY", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws at the first null local, in this order; for {"id":"a"} the error names
    // image, not coords.
    return JsonMarker(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        image = image ?: throw Util.missingProperty("image", "image", reader),
        coords = coords ?: throw Util.missingProperty("coords", "coords", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        offsetX = offsetX ?: throw Util.missingProperty("offsetX", "offsetX", reader),
        offsetY = offsetY ?: throw Util.missingProperty("offsetY", "offsetY", reader)
    )
  }

  /**
   * A null value is rejected rather than written as a JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: JsonMarker?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("image")
    stringAdapter.toJson(writer, value.image)
    writer.name("coords")
    // coords is written as a JSON array of strings, the form coordsAdapter reads back.
    coordsAdapter.toJson(writer, value.coords)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("offsetX")
    intAdapter.toJson(writer, value.offsetX)
    writer.name("offsetY")
    intAdapter.toJson(writer, value.offsetY)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("JsonMarker").append(')')
    }
}
