/*
 * Checks the Moshi adapters from DepsContainer for the map web view's JSON: page events, event
 * type names, markers, JavaScript results, and the sources and layers written to the page. fails
 * asserts the exact JsonDataException message, so any change in adapter wording breaks these
 * tests. The last test checks the circle source's ring with the haversine formula.
 */
package ru.brisarex.geo.mapssdk.map.webview

import app.map.events.FillPaintProperties
import app.map.events.MapEvent
import com.squareup.moshi.JsonDataException
import layer.FillColor
import layer.FillOpacity
import layer.LayerStyle
import mapdata.CircleSource
import mapdata.Layer
import mapdata.RawSource
import mapsdk.DepsContainer
import model.LatLng
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import ru.brisarex.geo.mapssdk.map.webview.js.JsResultGetCoordinates
import ru.brisarex.geo.mapssdk.map.webview.js.JsResultScreenLocation
import style.FillLayer
import style.LineLayer
import style.PolylineSource
import kotlin.math.*

class WebviewJsonTest {
    private val moshi = DepsContainer.moshi()

    private fun fails(message: String, block: () -> Any?) =
        assertEquals(message, assertThrows(JsonDataException::class.java) { block() }.message)

    @Test
    fun pageEventParsesPartlyAndWritesBack() {
        val adapter = moshi.adapter(JsonEvent::class.java)
        // Unknown keys such as "extra" are skipped while the known ones are read.
        val event = adapter.fromJson("""{"type":"clickOnMarker","markerId":"m1","coords":{"lat":55.7,"lng":37.6},"uiCoords":[10,20],"bounds":{"_sw":{"lat":1,"lng":2}},"extra":true}""")!!
        assertEquals(MapEvent.OnMarkerClicked, event.type)
        assertEquals(Coords(55.7, 37.6), event.coords)
        // The uiCoords integers are read as doubles into screenCoords.
        assertArrayEquals(arrayOf(10.0, 20.0), event.screenCoords)
        // A bounds object without _ne gets a default Coords for it.
        assertEquals(MapBounds(Coords(1.0, 2.0), Coords()), event.bounds)
        assertTrue(adapter.toJson(event).contains(""""uiCoords":[10.0,20.0],"type":"clickOnMarker","""))
        // An empty object parses to the same values as a default JsonEvent.
        assertEquals(adapter.toJson(JsonEvent()), adapter.toJson(adapter.fromJson("{}")))
        fails("Non-null value 'coords' was null at \$.coords") { adapter.fromJson("""{"coords":null}""") }
        // Absent keys take defaults, but an explicit null is rejected, whether the field is an
        // object or a double.
        fails("Expected a double but was NULL at path \$.zoom") { adapter.fromJson("""{"zoom":null}""") }
    }

    @Test
    fun eventTypesUseWireNamesAndUnknownIsNone() {
        val adapter = moshi.adapter(MapEvent::class.java)
        val names = "None move moveStart moveEnd zoom zoomStart zoomEnd rotate rotateStart rotateEnd touch " +
                "clickOnMarker clickOnCluster allResourcesLoaded longPress load styleLoad"
        // The i-th wire name matches the i-th MapEvent constant, so the order and names of the
        // constants must stay in step with this list.
        names.split(" ").forEachIndexed { i, name ->
            assertEquals(MapEvent.values()[i], adapter.fromJson("\"$name\""))
            assertEquals("\"$name\"", adapter.toJson(MapEvent.values()[i]))
        }
        // Unknown names map to None, while a JSON null stays null.
        assertEquals(MapEvent.None, adapter.fromJson("\"bogus\""))
        assertNull(adapter.fromJson("null"))
    }

    @Test
    fun markerNeedsEveryKey() {
        val adapter = moshi.adapter(JsonMarker::class.java)
        val json = """{"id":"a","image":"camera","coords":["55.7","37.6"],"width":10,"height":20,"offsetX":1,"offsetY":2}"""
        // The extra key is dropped and coords stay strings, so the round trip gives back the input
        // exactly.
        assertEquals(json, adapter.toJson(adapter.fromJson(json.replace("}", ""","x":[1]}"""))))
        fails("Required value 'image' missing at \$") { adapter.fromJson("""{"id":"a"}""") }
        fails("Non-null value 'id' was null at \$.id") { adapter.fromJson("""{"id":null}""") }
    }

    @Test
    fun jsResultsNeedBothNumbers() {
        val coordinates = moshi.adapter(JsResultGetCoordinates::class.java)
        val screen = moshi.adapter(JsResultScreenLocation::class.java)
        assertEquals(JsResultGetCoordinates(55.75, 37.61), coordinates.fromJson("""{"lat":55.75,"lng":37.61}"""))
        assertEquals("""{"x":150.5,"y":20.0}""", screen.toJson(screen.fromJson("""{"x":150.5,"y":20}""")))
        // The error names both the property and its JSON key.
        fails("Required value 'longitude' (JSON name 'lng') missing at \$") { coordinates.fromJson("""{"lat":1}""") }
        fails("Expected a double but was NULL at path \$.lat") { coordinates.fromJson("""{"lat":null,"lng":1}""") }
    }

    @Test
    fun sourcesAndLayersAreWrittenOnly() {
        // GeoJSON coordinates are written as [longitude, latitude], and a null latitude is written
        // as null.
        assertEquals("""{"type":"geojson","data":{"type":"Feature","geometry":{"type":"LineString","coordinates":[[37.0,55.0],[38.0,null]]},"properties":{}}}""",
            moshi.adapter(PolylineSource::class.java).toJson(PolylineSource("p", listOf(LatLng(55.0, 37.0), LatLng(null, 38.0)))))
        // RawSource's bytes are embedded as JSON data, not as a string.
        assertEquals("""{"type":"geojson","data":{"features":[]}}""",
            moshi.adapter(RawSource::class.java).toJson(RawSource("r", """{"features":[]}""".toByteArray())))
        assertEquals("""{"id":"l","type":"line","source":"p","paint":{"line-color":"#FF0000","line-width":3.0}}""",
            moshi.adapter(LineLayer::class.java).toJson(LineLayer("l", "p", "#FF0000", 3.0)))
        assertEquals("""{"id":"f","type":"fill","source":"c","paint":{"fill-color":"#00FF00","fill-opacity":0.5}}""",
            moshi.adapter(FillLayer::class.java).toJson(FillLayer("f", "c", "#00FF00", 0.5)))
        // FillOpacity() is written as 0.5 when no value is given.
        val paint = FillPaintProperties.buildProperties(Layer(1, "f", "c", LayerStyle(FillColor("#2688EB"), FillOpacity())))
        assertEquals("""{"fill-color":"#2688EB","fill-opacity":0.5}""", moshi.adapter(Map::class.java).toJson(paint))
        for (type in listOf(CircleSource::class.java, RawSource::class.java, PolylineSource::class.java, LineLayer::class.java, FillLayer::class.java))
            // Every one of these adapters writes a null value as the JSON null literal.
            assertEquals("null", moshi.adapter(type).toJson(null))
    }

    @Test
    fun circleIsAClosedRingAtTheRadius() {
        val json = JSONObject(moshi.adapter(CircleSource::class.java).toJson(CircleSource("c", LatLng(55.0, 37.0), 1.0)))
        val ring = json.getJSONObject("data").getJSONObject("geometry").getJSONArray("coordinates").getJSONArray(0)
        // 100 points plus a closing copy of the first make 101 entries.
        assertEquals(101, ring.length())
        assertEquals(ring[0].toString(), ring[100].toString())
        val lat = Math.toRadians(55.0)
        for (i in 0 until 101) {
            val pointLat = Math.toRadians(ring.getJSONArray(i).getDouble(1))
            val dLng = Math.toRadians(ring.getJSONArray(i).getDouble(0) - 37.0)
            val h = sin((pointLat - lat) / 2).pow(2) + cos(lat) * cos(pointLat) * sin(dLng / 2).pow(2)
            // Each point's haversine distance from the centre, using the mean Earth radius of
            // 6371.0088 km, equals 1.0 within 1e-5, so the radius argument is taken in kilometres.
            assertEquals(1.0, 2 * 6371.0088 * asin(sqrt(h)), 1e-5)
        }
    }
}
