/*
 * Reads and writes JsonEvent as a flat JSON object of ten keys, handing each value to a per-type
 * adapter obtained from the Moshi instance. fromJson matches keys against options by index, stores
 * each value in a local and clears that index's bit in mask0. After the object ends, it uses the
 * plain constructor only when all ten keys appeared. Otherwise it uses the cached synthetic
 * defaults constructor, so absent keys get JsonEvent's declared defaults. toJson writes every
 * field, using the key uiCoords for screenCoords.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.GenericArrayTypeImpl
import app.map.events.MapEvent
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class JsonEventJsonAdapter(moshi: Moshi) : JsonAdapter<JsonEvent>() {
    /**
     * The index of each name here is both the when branch in fromJson and the mask bit it clears,
     * so this order must stay in step with those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bearing", "coords",
            "uiCoords", "type", "userInitiated", "zoom", "markerId", "bounds", "scale", "center")

    /**
     * Shared by bearing, zoom and scale, just as coordsAdapter serves both coords and center.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "bearing")

    private val coordsAdapter: JsonAdapter<Coords> =
        moshi.adapter(Coords::class.java, emptySet(), "coords")

    /**
     * Uses the boxed Double element type, matching Array<Double> as Double[] rather than double[].
     */
    private val screenCoordsAdapter: JsonAdapter<Array<Double>> = moshi.adapter(GenericArrayTypeImpl(Double::class.javaObjectType),
            emptySet(), "screenCoords")

    private val typeAdapter: JsonAdapter<MapEvent> =
        moshi.adapter(MapEvent::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "userInitiated")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "markerId")

    private val boundsAdapter: JsonAdapter<MapBounds> =
        moshi.adapter(MapBounds::class.java, emptySet(), "bounds")

    /**
     * Filled lazily by the first call that lacks a key; concurrent first calls may each look it
     * up, and any result is equivalent.
     */
    @Volatile
    private var constructorRef: Constructor<JsonEvent>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("JsonEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): JsonEvent {
        // Primitive locals start at their defaults and object locals at null; an unread field's
        // value is ignored because its mask bit stays set and the defaults constructor substitutes
        // the declared default.
        var bearing: Double? = 0.0
        var coords: Coords? = null
        var screenCoords: Array<Double>? = null
        var type: MapEvent? = null
        var userInitiated: Boolean? = false
        var zoom: Double? = 0.0
        var markerId: String? = null
        var bounds: MapBounds? = null
        var scale: Double? = 0.0
        var center: Coords? = null
        // Bit n belongs to option index n; a repeated key overwrites the earlier value and clears
        // the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key whose value is JSON null throws through Util.unexpectedNull, which names
                // both the property and the JSON key, for example screenCoords and uiCoords.
                0 -> {
                    // bearing_.
                    bearing = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bearing",
                            "bearing", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // coords_.
                    coords = coordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coords",
                            "coords", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // screenCoords_.
                    screenCoords = screenCoordsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("screenCoords", "uiCoords", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // type_.
                    type = typeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // userInitiated_.
                    userInitiated = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("userInitiated", "userInitiated", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // zoom_.
                    zoom = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoom",
                            "zoom", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // markerId_.
                    markerId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("markerId", "markerId", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // bounds_.
                    bounds = boundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bounds",
                            "bounds", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // scale_.
                    scale = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scale",
                            "scale", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // center_.
                    center = coordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("center",
                            "center", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Unrecognised keys, where selectName returns -1, are skipped together with
                    // their values, so extra keys in a payload do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Ten cleared low bits give 0xfffffc00; if only type and zoom arrive, bits 3 and 5 are
        // cleared, mask0 is 0xffffffd7, and the other eight fields take their defaults through the
        // reflective branch.
        if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            return JsonEvent(
                    bearing = bearing!!,
                    coords = coords!!,
                    screenCoords = screenCoords!!,
                    type = type!!,
                    userInitiated = userInitiated!!,
                    zoom = zoom!!,
                    markerId = markerId!!,
                    bounds = bounds!!,
                    scale = scale!!,
                    center = center!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<JsonEvent> = this.constructorRef ?:
            JsonEvent::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                    Coords::class.java, Array<Double>::class.java, MapEvent::class.java,
                    Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    String::class.java, MapBounds::class.java, Double::class.javaPrimitiveType,
                    Coords::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Arguments follow JsonEvent's property order, then the mask and a null marker; the
            // signature passed to getDeclaredConstructor must list the same types in the same
            // order, so adding or reordering a property means updating both or the lookup fails.
            return localConstructor.newInstance(
                    bearing,
                    coords,
                    screenCoords,
                    type,
                    userInitiated,
                    zoom,
                    markerId,
                    bounds,
                    scale,
                    center,
                    mask0,
                    null
            )
        }
    }

    /**
     * Unlike fromJson, which tolerates missing keys, this emits all ten keys each time, so default
     * values appear explicitly in the output.
     */
    override fun toJson(writer: JsonWriter, jsonEvent: JsonEvent?) {
        if (jsonEvent == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bearing")
        doubleAdapter.toJson(writer, jsonEvent.bearing)
        writer.name("coords")
        coordsAdapter.toJson(writer, jsonEvent.coords)
        writer.name("uiCoords")
        screenCoordsAdapter.toJson(writer, jsonEvent.screenCoords)
        writer.name("type")
        typeAdapter.toJson(writer, jsonEvent.type)
        writer.name("userInitiated")
        booleanAdapter.toJson(writer, jsonEvent.userInitiated)
        writer.name("zoom")
        doubleAdapter.toJson(writer, jsonEvent.zoom)
        writer.name("markerId")
        stringAdapter.toJson(writer, jsonEvent.markerId)
        writer.name("bounds")
        boundsAdapter.toJson(writer, jsonEvent.bounds)
        writer.name("scale")
        doubleAdapter.toJson(writer, jsonEvent.scale)
        writer.name("center")
        coordsAdapter.toJson(writer, jsonEvent.center)
        writer.endObject()
    }
}
