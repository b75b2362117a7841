/*
 * Robolectric tests for MapView and its web view, driven from both sides. The page side is played
 * by posting messages to the page's message handler and answering, in order, the scripts the
 * shadow has recorded. The Flutter side is a fake messenger that records method names into toDart.
 * The answered counter indexes the shadow's script list, so it must go back to 0 whenever start()
 * builds a new map. The usual order is start(), getMapAsync, a "created" message, answering
 * createMap, then a load message, which is what ready() does. MapSdkSettings.current is static and
 * is reset after each test.
 */
package ru.rustore.geo.views

import android.app.Activity
import android.graphics.Color
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.widget.FrameLayout
import app.map.events.MapWebViewImpl
import app.map.events.MapWebViewClient
import app.map.model.MapEventState
import bus.WebViewEventBus
import flutter.bridge.DispatchFunction
import flutter.bridge.FishingMapPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import layer.FillColor
import layer.FillOpacity
import layer.LayerStyle
import mapdata.CircleSource
import mapdata.Layer
import mapdata.RawSource
import mapsdk.MapSdkSettings
import mapsdk.WatermarkPositions
import mapsdk.WatermarkSettings
import marker.LocationMarkerType
import marker.Marker
import model.LatLng
import model.MapLocation
import model.MarkerIcon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import ru.rustore.geo.R
import watermark.WatermarkView
import com.sun.net.httpserver.HttpServer
import example.HostExample
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration

/** Plays the page around MapView as the layout joins it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostExample.Page::class])
class MapViewTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own activity, but start() may
     * run on it more than once and then replaces mapView and map.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var mapView: MapView
    private lateinit var map: MapWebViewImpl
    /**
     * A getter and not a stored value, so it follows map after a later start() swaps the web view.
     */
    private val shadow get() = Shadow.extract<HostExample.Page>(map)
    /**
     * Index of the first recorded script not yet answered; the tests reset it to 0 after a new
     * start(), because the new shadow's list starts empty.
     */
    private var answered = 0
    private val toDart = ArrayList<String>()

    /**
     * Returns once the controller script text has arrived; on a 10 s timeout it returns anyway and
     * later assertions fail instead.
     */
    private fun start() {
        activity.setContentView(R.layout.activity_flutter)
        idle()
        mapView = activity.requireViewById(R.id.map_view)
        map = mapView.view
        waitFor { map.scriptBody.isNotEmpty() }
    }

    /**
     * Runs the tasks due now on the paused main looper, where the map posts its work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throwables logged under this tag; tests count them to see that each load error is reported.
     */
    private fun logged() = ShadowLog.getLogsForTag("ErrorDispatcher").map { it.throwable }

    /** Idles until done, for up to 10 s: the controller script and marker images come from a worker. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Sleeping lets the worker finish; idling then runs whatever it posted back to the main
        // thread.
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(5); idle() }
    }

    private fun page(message: String) {
        (shadow.getJavascriptInterface("MapsMessageHandler") as WebViewEventBus).postMessage(message)
        // Idling runs the handling the message posted, so the test can assert on it at once.
        idle()
    }

    /** Answers the scripts given so far and not yet answered, in order, and returns them. */
    private fun answer(result: String = "null"): List<String> {
        val out = ArrayList<String>()
        // The end is fixed before the loop, so a script added by a callback in this call (the next
        // queued command) waits for the next call; each call then shows one step of the queue.
        val end = shadow.scripts.size
        while (answered < end) {
            val (script, callback) = shadow.scripts[answered++]
            out.add(script)
            // Scripts evaluated without a callback are only recorded.
            callback?.onReceiveValue(result)
        }
        return out
    }

    /**
     * The plugin's channel goes to the fake messenger, so what the map sends to Dart lands in
     * toDart.
     */
    private fun plugin() = DispatchFunction(0, FishingMapPlugin().also { it.channel = MethodChannel(dart, "fishing_map") })

    private fun ready() {
        start()
        mapView.getMapAsync(plugin())
        page("created")
        // Answers createMap, then the controller script it releases, both with "null".
        answer()
        page("""{"type":"load"}""")
    }

    private val dart = object : BinaryMessenger {
        // Replies are never sent; only the method name is kept.
        override fun send(channel: String, call: MethodCall, reply: MethodChannel.Result?) {
            toDart.add(call.method)
        }

        override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) = Unit
    }

    @After
    fun resetSettings() {
        // Without this reset, one test's token or watermark would carry into the next.
        MapSdkSettings.current = MapSdkSettings()
    }

    @Test
    fun mapWithWatermarkPlacedPerSettings() {
        MapSdkSettings.current = MapSdkSettings(watermark = WatermarkSettings(WatermarkPositions.TOP_END))
        start()
        // The web view must be the first child and the watermark the second.
        assertTrue(mapView.getChildAt(0) === map)
        val params = (mapView.getChildAt(1) as WatermarkView).layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.TOP or Gravity.END, params.gravity)
        assertEquals(8, params.topMargin)
        assertEquals(72, params.width)
    }

    @Test
    fun attachLoadsPageWithInterfacesAndReadsScript() {
        start()
        assertEquals("https://tiles.geo.rustore.ru/mobile.html", shadowOf(map).lastLoadedUrl)
        assertEquals(mapOf("X-Maps-Platform" to "android"), shadowOf(map).lastAdditionalHttpHeaders)
        assertTrue(shadow.getJavascriptInterface("LoggerHandler") != null)
        assertTrue(shadow.webViewClient is MapWebViewClient)
        assertTrue(map.settings.javaScriptEnabled)
        assertEquals(activity.assets.open("MapController.js").readBytes().decodeToString(), map.scriptBody)
        // 0 is transparent, the day-mode background.
        assertEquals(0, shadow.backgroundColor)
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeDarkensTheMap() {
        start()
        assertEquals(Color.BLACK, shadow.backgroundColor)
    }

    @Test
    fun createdRunsCreateMapOnceThenTheControllerScript() {
        MapSdkSettings.current = MapSdkSettings(accessToken = "t")
        start()
        page("created")
        val scripts = answer()
        assertEquals(2, scripts.size)
        // The script is built from the settings: token 't' and the default centre, style and zoom,
        // with longitude first in the centre.
        assertEquals("var map = createMap({accessToken: 't',baseApiUrl: 'https://geo.rustore.ru'," +
            "center: [37.618423, 55.751244],style: '',zoom: 10.0});", scripts[0])
        assertTrue(scripts[1], scripts[1].startsWith("// The map controller."))
        // The body is cleared once it has run, so it is not run a second time.
        assertEquals("", map.scriptBody)
        assertEquals(listOf<String>(), answer())

        // The script read after "created" but before createMap's answer runs once that answer comes.
        start()
        val body = map.scriptBody
        // Emptying the body makes it look as if it had not yet been read when "created" comes.
        map.scriptBody = ""
        answered = 0
        page("created")
        map.scriptBody = body
        // Only createMap was evaluated; answering it runs the restored controller script, which
        // the next call returns.
        assertEquals(1, answer().size)
        assertTrue(answer().single().startsWith("// The map controller."))
        assertEquals(listOf<String>(), answer())
    }

    @Test
    fun readyOnceThenQueueRunsOneAtATime() {
        start()
        map.setDriveMode(true)
        map.setCurrentLocationHidden(true)
        // Commands before the page is ready are queued, not evaluated.
        assertEquals(0, shadow.scripts.size)
        mapView.getMapAsync(plugin())
        page("created")
        answer()
        page("""{"type":"load"}""")
        page("""{"type":"load"}""")
        // The second load is ignored, so Dart hears of the map once.
        assertEquals(listOf("onMapCreateListener"), toDart)
        // Only the first queued command is evaluated until it is answered.
        assertEquals("controller.setDriveMode(true);", shadow.scripts.last().first)
        assertEquals(listOf("controller.setDriveMode(true);"), answer())
        assertEquals(listOf("controller.setCurrentLocationHidden(true);"), answer())
        assertEquals(listOf<String>(), answer())
        map.setDriveMode(false)
        // With the queue empty, a new command is evaluated at once.
        assertEquals(listOf("controller.setDriveMode(false);"), answer())
    }

    @Test
    fun loadErrorsShowPlaceholderAndCountAsReadyOnce() {
        // Each of the four failure kinds is fired twice on a fresh map.
        for (error in 0..3) {
            start()
            mapView.getMapAsync(plugin())
            val client = shadow.webViewClient as MapWebViewClient
            repeat(2) {
                when (error) {
                    0 -> client.onReceivedError(map, -2, "offline", "https://tiles.geo.rustore.ru/mobile.html")
                    1 -> client.onReceivedHttpError(map, null, null)
                    2 -> client.onReceivedSslError(map, null, null)
                    else -> client.onTooManyRedirects(map, null, null)
                }
            }
            // toDart keeps growing across the loop, one entry per failure kind, so the repeated
            // error is not reported twice; for error = 2 it holds 3.
            assertEquals(error + 1, toDart.size)
            // Both calls are logged: for error = 2 there are 6 throwables in all.
            assertEquals(2 * (error + 1), logged().size)
            // Only the network error is checked for a loaded placeholder page.
            if (error == 0) assertTrue(shadowOf(map).lastLoadData.data.isNotEmpty())
            map.setDriveMode(true)
            // A failed load still counts as ready, so queued commands run.
            assertEquals(listOf("controller.setDriveMode(true);"), answer())
            answered = 0
        }
    }

    /**
     * A minimal request where only the URL and headers vary.
     */
    private fun request(url: String, headers: Map<String, String> = mapOf()) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = headers
    }

    @Test
    fun markerWithBundledIconServedAsPng() {
        ready()
        map.addMarker(Marker("m1", LatLng(55.0, 37.0), MarkerIcon(6, 1), LocationMarkerType()))
        // The marker image is prepared off the main thread, so the test waits until a new script
        // appears.
        waitFor { shadow.scripts.size > answered }
        val script = answer().single()
        val url = Regex("\"image\":\"([^\"]+)\"").find(script)!!.groupValues[1]
        assertTrue(script, script.startsWith("controller.addMarker('{\"id\":\"m1\",\"image\":\"https://mapssdk/"))
        // Coordinates go longitude first as strings: LatLng(55.0, 37.0) gives ["37.0","55.0"].
        assertTrue(script, script.contains("\"coords\":[\"37.0\",\"55.0\"],\"width\":"))
        val client = shadow.webViewClient as MapWebViewClient
        val png = client.shouldInterceptRequest(map, request(url))!!
        assertEquals("image/png", png.mimeType)
        assertEquals("*", png.responseHeaders["Access-Control-Allow-Origin"])
        assertTrue(BitmapFactory.decodeStream(png.data).width > 0)
        // An unknown marker id is not intercepted; null lets the WebView load the URL itself.
        assertNull(client.shouldInterceptRequest(map, request("https://mapssdk/marker?id=999")))
    }

    @Test
    fun pageRequestsProxiedWithPlatformHeader() {
        start()
        val seen = ArrayList<String?>()
        // Port 0 asks the system for a free port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            seen.add(exchange.requestHeaders.getFirst("Accept"))
            seen.add(exchange.requestHeaders.getFirst("X-Maps-Platform"))
            exchange.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
            exchange.responseHeaders.add("Etag", "t1")
            exchange.sendResponseHeaders(200, 4)
            exchange.responseBody.use { it.write("tile".toByteArray()) }
        }
        server.start()
        val client = shadow.webViewClient as MapWebViewClient
        val response = try {
            client.shouldInterceptRequest(map, request("http://127.0.0.1:${server.address.port}/1.pbf", mapOf("Accept" to "*/*")))!!
        } finally {
            server.stop(0)
        }
        assertEquals(listOf("*/*", "android"), seen)
        // The Content-Type is split into MIME type and charset, and other response headers are
        // passed through.
        assertEquals(listOf(200, "OK", "text/plain", "UTF-8", "t1", "tile"), listOf(response.statusCode, response.reasonPhrase,
            response.mimeType, response.encoding, response.responseHeaders["Etag"], response.data.readBytes().decodeToString()))
        // The port is bound and then closed, so nothing listens on it; the proxy is expected to
        // answer 502 and log the IOException.
        val closed = ServerSocket(0, 0, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        assertEquals(502, client.shouldInterceptRequest(map, request("http://127.0.0.1:$closed/"))!!.statusCode)
        assertTrue(logged().single() is IOException)
    }

    @Test
    fun layersAndSources() {
        ready()
        val layer = Layer(1, "l", "s", LayerStyle(FillColor("#FF0000"), FillOpacity()))
        // The layer is listed by hand; removeLayer is expected to take it out of the list.
        map.layers.add(layer)
        map.addLayer(layer)
        map.removeLayer("l")
        // The default FillOpacity appears as 0.5 in the style JSON.
        assertEquals(listOf(
            "controller.addLayer('l', 's', 'fill', '{\"fill-color\":\"#FF0000\",\"fill-opacity\":0.5}');",
            "controller.removeLayer('l');"), answer() + answer())
        assertTrue(map.layers.isEmpty())
        // The callback fails if it is handed null.
        val record: (Any?) -> Unit = { map.pendingSources.add(it!!) }
        val raw = RawSource("r", "{}".toByteArray())
        map.addSource(raw, record)
        // The raw bytes go Base64 encoded: "{}" becomes 'e30='.
        assertEquals(listOf("controller.addSource('e30=', 'r', false);"), answer())
        map.addSource(CircleSource("c", LatLng(55.0, 37.0), 5.0), record)
        // The page's answer to addCircleSource is the GeoJSON that becomes the circle's data.
        assertEquals(listOf("controller.addCircleSource([37.0, 55.0], 5.0, 100, 'c');"), answer("{\"type\":\"Feature\"}"))
        val circle = map.pendingSources[1] as RawSource
        assertTrue(map.pendingSources[0] === raw)
        // The circle reaches the callback as a new RawSource with the circle's id and the page's
        // answer as its bytes.
        assertEquals("c" to "{\"type\":\"Feature\"}", circle.id to circle.data.decodeToString())
    }

    @Test
    fun locationMarkerMergedAndDeduped() {
        start()
        map.setCurrentLocation(MapLocation(55.0, 37.0, null, 5.0))
        map.setCurrentLocationMarkerColor("#111111")
        map.setDriveMode(true)
        map.setCurrentLocation(MapLocation(55.0, 37.0, null, 5.0))
        // Before load, the latest location replaces the earlier ones, including the identical
        // repeat.
        map.setCurrentLocation(MapLocation(56.0, 38.0, 12.0, 5.0))
        map.setCurrentLocationMarkerColor("#222222")
        map.setCurrentLocationMarkerColor("#222222")
        page("""{"type":"load"}""")
        // Four answer() calls give three scripts: the location, the marker colour and the drive
        // mode, each once.
        assertEquals(listOf(
            "controller.setCurrentLocation([38.0, 56.0], 12.0, 5.0, null);",
            "controller.setupCurrentLocationMarker('#222222');",
            "controller.setDriveMode(true);"), answer() + answer() + answer() + answer())
        // The colour reader gives the last value set even before the page is ready.
        assertEquals("#222222", map.getCurrentLocationMarkerColor())
    }

    @Test
    fun pageEventsReachListenersAndReaders() {
        ready()
        val got = ArrayList<Any?>()
        val codes = ArrayList<Int>()
        map.setMapCommonEventsListener { codes.add((it as MapEventState).eventType) }
        map.setOnClusterClickListener { got.add("cluster $it") }
        map.setOnMapClickListener { at, _ -> got.add("click $at") }
        map.setOnMapLongClickListener { at, target -> got.add("long $at $target") }
        map.setOnMarkerClickListener { id, at -> got.add("marker $id $at") }
        map.setOnMapMoveListener { at, _, flag -> got.add("move $at $flag") }
        map.setOnZoomChangedListener { zoom, scale -> got.add("zoomEnd $zoom $scale") }
        // One payload carries both click and camera fields and is sent for every event type.
        val at = """"coords":{"lat":1.0,"lng":2.0},"uiCoords":[3.0,4.0],"userInitiated":true"""
        val camera = """"center":{"lat":5.0,"lng":6.0},"bounds":{"_sw":{"lat":4.0,"lng":5.0},"_ne":{"lat":6.0,"lng":7.0}},"zoom":9.0,"scale":30.0,"bearing":45.0"""
        for (type in listOf("move", "moveStart", "moveEnd", "zoom", "zoomStart", "zoomEnd", "rotate", "rotateStart", "rotateEnd",
            "touch", "longPress", "clickOnMarker", "clickOnCluster", "styleLoad")) {
            page("""{"type":"$type",$at,$camera,"markerId":"m1"}""")
        }
        // styleLoad gives no code, so 14 messages yield 13 codes, with rotateStart given 10 and
        // rotateEnd 9.
        assertEquals(listOf(2, 3, 4, 5, 6, 7, 8, 10, 9, 11, 12, 13, 14), codes)
        val centre = LatLng(5.0, 6.0)
        val point = LatLng(1.0, 2.0)
        // Three move calls come before the zoom-end call; the click, long-press, marker and
        // cluster listeners each get the point, not the centre.
        assertEquals(listOf("move $centre 1", "move $centre 1", "move $centre 1", "zoomEnd 9.0 30.0", "click $point",
            "long $point MapTarget(x=3.0, y=4.0)", "marker m1 $point", "cluster $point"), got)
        // The readers hold the camera from the last message.
        assertEquals(listOf(45.0, 30.0, 9.0), listOf(map.bearing, map.mapScale, map.zoom))
        assertEquals(centre, map.centerCoordinates)
        assertEquals(LatLng(6.0, 7.0), map.mapBounds!!.northeast)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun longTapSentToPage() {
        ready()
        // At xhdpi density 2, a down at 300, 100 px held for a second is sent as a long tap at
        // [150, 50].
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("controller.longTap([150.0,50.0]);"), answer())
    }

    @Test
    fun detachReleasesTheWebView() {
        ready()
        val bus = shadow.getJavascriptInterface("MapsMessageHandler") as WebViewEventBus
        val clicks = ArrayList<Any?>()
        map.setOnMapClickListener { at, _ -> clicks.add(at) }
        // Replacing the content view detaches MapView, which pauses the web view and removes the
        // page's interface.
        activity.setContentView(FrameLayout(activity))
        idle()
        assertTrue(shadow.wasOnPauseCalled())
        assertNull(shadow.getJavascriptInterface("MapsMessageHandler"))
        bus.postMessage("""{"type":"touch"}""")
        map.setDriveMode(true)
        map.addMarker(Marker("m1", LatLng(55.0, 37.0), MarkerIcon(6, 1), LocationMarkerType()))
        idle()
        // Messages and commands after the detach reach no listener.
        assertEquals(listOf<Any?>(), clicks)
        assertTrue(map.destroyed)
    }
}
