/*
 * Converts Coords to and from a JSON object with keys "lat" and "lng" through Moshi. fromJson
 * records which keys appeared as cleared bits in a mask. If both appeared it calls the Coords
 * constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor, looked up once
 * and cached, so missing keys take their declared defaults. toJson writes both keys every time.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class CoordsJsonAdapter(moshi: Moshi) : JsonAdapter<Coords>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "lat")

    /**
     * Several threads may race to fill this; each lookup yields an equivalent constructor, so
     * whichever write lands is used.
     */
    @Volatile
    private var constructorRef: Constructor<Coords>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Coords").append(')')
    }

    override fun fromJson(reader: JsonReader): Coords {
        var lat: Double? = 0.0
        var lng: Double? = 0.0
        // Starts with every bit set; bit 0 is cleared when lat is read and bit 1 when lng is read,
        // and a set bit tells the defaults constructor to use the declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // lat_.
                    lat = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lat", "lat", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // lng_.
                    lng = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lng", "lng", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits cleared leaves 0xfffffffc; with only "lat" present the mask is 0xfffffffe,
        // so the reflective branch runs and lng falls back to 0.0.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            return Coords(
                lat = lat!!,
                lng = lng!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Coords> = this.constructorRef ?:
                    Coords::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                            Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            return localConstructor.newInstance(lat,
                    lng,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Coords?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        doubleAdapter.toJson(writer, value_.lng)
        writer.endObject()
    }
}
