/*
 * Writes line, circle and raw GeoJSON sources through a Moshi JsonWriter, writing a JSON null when
 * the source is null. Line and circle sources share one wrapper. It puts a single Feature with
 * empty properties inside a geojson source object, and the caller's block fills in its
 * coordinates. Raw sources have their bytes copied in unchanged as the data value.
 */
package sources

import com.squareup.moshi.JsonWriter
import mapdata.CircleSource
import mapdata.RawSource
import style.PolylineSource
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** Writes sources as map style GeoJSON sources; points go as [lng, lat]. */
object PolylineSourceJson {
    /** The circle's ring has this many steps, then its first point again. */
    private const val STEPS = 100
    /**
     * Earth's mean radius in kilometres; dividing a radius by it gives the angular distance in
     * radians.
     */
    private const val EARTH_RADIUS_KILOMETRES = 6371.0088

    fun writePolylineSource(writer: JsonWriter, source: PolylineSource?) {
        if (source == null) {
            writer.nullValue()
            return
        }
        writeFeature(writer, "LineString") {
            for (point in source.points) writer.beginArray().value(point.longitude).value(point.latitude).endArray()
        }
    }

    /** A polygon around the center, radius in kilometres as the page's addCircleSource takes it. */
    fun writeCircleSource(writer: JsonWriter, source: CircleSource?) {
        if (source == null) {
            writer.nullValue()
            return
        }
        // The !! throws NullPointerException on a null coordinate before anything of this source
        // is written.
        val lat = Math.toRadians(source.center.latitude!!)
        val lng = Math.toRadians(source.center.longitude!!)
        val distance = source.radius / EARTH_RADIUS_KILOMETRES
        writeFeature(writer, "Polygon") {
            // A polygon's coordinates hold rings, so this array opens the single ring inside the
            // coordinates array that writeFeature opened.
            writer.beginArray()
            // i % STEPS turns the last of the STEPS + 1 passes back into bearing 0, so the closing
            // point repeats the first one exactly.
            for (i in 0..STEPS) {
                val bearing = 2 * Math.PI * (i % STEPS) / STEPS
                // Destination point on a sphere: go the angular distance from the centre along the
                // bearing. A radius of 6.371 km gives about 0.001 rad, so at bearing 0 the point
                // lies about 0.057 degrees north.
                val pointLat = asin(sin(lat) * cos(distance) + cos(lat) * sin(distance) * cos(bearing))
                val pointLng = lng + atan2(sin(bearing) * sin(distance) * cos(lat), cos(distance) - sin(lat) * sin(pointLat))
                writer.beginArray().value(Math.toDegrees(pointLng)).value(Math.toDegrees(pointLat)).endArray()
            }
            writer.endArray()
        }
    }

    /** The bytes are GeoJSON text and go in as they are. */
    fun writeGeojsonSource(writer: JsonWriter, source: RawSource?) {
        if (source == null) {
            writer.nullValue()
            return
        }
        writer.beginObject().name("type").value("geojson").name("data")
        // The sink writes the bytes as the data value unchecked, so they must already be valid
        // JSON; use closes it, which Moshi needs before the next writer call.
        writer.valueSink().use { it.write(source.data) }
        writer.endObject()
    }

    private inline fun writeFeature(writer: JsonWriter, geometryType: String, coordinates: () -> Unit) {
        writer.beginObject().name("type").value("geojson").name("data")
        writer.beginObject().name("type").value("Feature").name("geometry")
        writer.beginObject().name("type").value(geometryType).name("coordinates").beginArray()
        coordinates()
        // Closes the coordinates array and the geometry object.
        writer.endArray().endObject()
        writer.name("properties").beginObject().endObject()
        // Closes the Feature object, then the source object.
        writer.endObject().endObject()
    }
}
