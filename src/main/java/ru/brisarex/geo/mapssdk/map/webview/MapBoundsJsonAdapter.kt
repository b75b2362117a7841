/*
 * Reads and writes MapBounds as a JSON object with optional _sw and _ne keys, each parsed by a
 * single Coords adapter. fromJson records which keys appeared in a bitmask. It calls the
 * constructor directly when both appeared. Otherwise it calls Kotlin's defaults constructor
 * through reflection, so the missing corners get Coords(). toJson always writes both keys.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MapBoundsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MapBounds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("_sw", "_ne")

  private val coordsAdapter: JsonAdapter<Coords> = moshi.adapter(Coords::class.java, emptySet(),
      "southwest")

  /**
   * Caches the defaults constructor after the first lookup. Volatile makes the stored reference
   * visible to other threads, and two first calls running at once may each look it up and store
   * the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<MapBounds>? = null

  public override fun fromJson(reader: JsonReader): MapBounds {
    var southwest: Coords? = null
    var northeast: Coords? = null
    // Starts with all bits set. Bit 0 is cleared when _sw is read and bit 1 when _ne is read, and
    // a set bit tells the defaults constructor to use the default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          southwest = coordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("southwest", "_sw",
              reader)
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          northeast = coordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("northeast", "_ne",
              reader)
          mask = mask and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits are cleared. With only _sw present, mask is 0xfffffffe, so
    // the reflective path runs and northeast becomes Coords().
    return if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      MapBounds(
          southwest = southwest as Coords,
          northeast = northeast as Coords
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MapBounds> = this.constructorRef ?: MapBounds::class.java.getDeclaredConstructor(Coords::class.java,
          Coords::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef =
              it
        }
      // Arguments follow the lookup signature: the two corners, the mask, and null for the marker
      // parameter.
      localConstructor.newInstance(southwest, northeast, mask, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: MapBounds?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_sw")
    coordsAdapter.toJson(writer, value.southwest)
    writer.name("_ne")
    coordsAdapter.toJson(writer, value.northeast)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MapBounds").append(')')
    }
}
