/*
 * Drives FishingMapPlugin end to end under Robolectric. A fake host serves as both BinaryMessenger
 * and PlatformViewRegistry: it records calls sent to Dart and keeps whatever method handler the
 * plug-in installs. start attaches the plug-in, creates the registered "fishing_map_view" and
 * waits for the controller script. page posts a message through the JavaScript interface, and
 * scripts collects what the page then runs. ready plays the page's "created" and load messages so
 * a handler exists. call invokes a Dart method and checks both the reply and the exact scripts, in
 * order.
 */
package flutter.bridge

import android.app.Activity
import android.os.Looper
import app.map.events.MapWebViewImpl
import bus.WebViewEventBus
import example.HostExample
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewFactory
import io.flutter.plugin.platform.PlatformViewRegistry
import org.json.JSONArray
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
import ru.rustore.geo.views.MapView

/** Plays the Flutter host and the map page around the plug-in, as FishingMapPlugin joins it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostExample.Page::class])
class FishingMapPluginTest {
    /**
     * A real activity is needed so the platform view can be attached with setContentView.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val toDart = ArrayList<MethodCall>()
    /**
     * Set through setMessageHandler; it stays null until the page sends its load message.
     */
    private var handler: MethodChannel.MethodCallHandler? = null
    private val factories = HashMap<String, PlatformViewFactory>()
    private val host = object : BinaryMessenger, PlatformViewRegistry {
        override fun send(channel: String, call: MethodCall, reply: MethodChannel.Result?) {
            toDart.add(call)
        }

        override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
            this@FishingMapPluginTest.handler = handler
        }

        // Returns true only when no factory was registered under that id before.
        override fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory) = factories.put(viewTypeId, factory) == null
    }
    private lateinit var web: MapWebViewImpl
    /**
     * Index of the next page script to answer. It carries over between calls to scripts, so each
     * script is returned only once.
     */
    private var answered = 0
    /**
     * The location every Dart call passes in. Map scripts write it as [longitude, latitude], for
     * example [37.6, 55.7].
     */
    private val at = mapOf("latitude" to 55.7, "longitude" to 37.6)

    private fun start() {
        FishingMapPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(host, host))
        val view = factories.getValue("fishing_map_view").create(activity, 0, null)
        // The view must have no parent yet so setContentView can adopt it.
        assertNull(view.view.parent)
        activity.setContentView(view.view)
        web = view.view.requireViewById<MapView>(R.id.map_view).view
        // The controller script is read off the main thread; the page is created once it is there.
        val deadline = System.currentTimeMillis() + 10_000
        // Idling the main looper lets posted work run. The loop gives up after 10 s even if the
        // script never arrives.
        while (web.scriptBody.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** What the page runs, in order, waiting up to 10 s for count scripts (markers come from a worker); each is answered, markers as their ids. */
    private fun scripts(count: Int): List<String> {
        // The list is read once and the loop checks its size again each turn, so scripts added
        // while waiting are picked up.
        val page = Shadow.extract<HostExample.Page>(web).scripts
        val out = ArrayList<String>()
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answered < page.size) {
                val (script, callback) = page[answered++]
                // Marker scripts carry a JSON body and are shortened to "marker <id>". For
                // example, controller.addMarker('{"id":"location",...}') becomes "marker
                // location".
                out.add(script.replace(Regex("""controller.addMarker\('\{"id":"([^"]*)".*"""), "marker $1"))
                // Each script's evaluation callback, when there is one, is answered with "null".
                callback?.onReceiveValue("null")
            } else if (out.size >= count || System.currentTimeMillis() > deadline) {
                return out
            } else {
                Thread.sleep(20)
            }
        }
    }

    private fun page(message: String, count: Int = 0): List<String> {
        (shadowOf(web).getJavascriptInterface("MapsMessageHandler") as WebViewEventBus).postMessage(message)
        return scripts(count)
    }

    /**
     * Simulates a tap on the marker with that id at lat 1.0, lng 2.0, and returns the scripts the
     * tap triggers.
     */
    private fun tap(id: String, count: Int) = page("""{"type":"clickOnMarker","markerId":"$id","coords":{"lat":1.0,"lng":2.0}}""", count)

    private fun ready() {
        start()
        // The two scripts after "created" are consumed here, so later calls start from an empty
        // queue.
        page("created", 2)
        page("""{"type":"load"}""")
    }

    private fun call(method: String?, arguments: Any?, scripts: List<String>) {
        var answer: Any? = null
        handler!!.onMethodCall(
            MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) { answer = result }
                override fun notImplemented() { answer = "notImplemented" }
            },
        )
        // With no expected scripts the reply must be notImplemented; otherwise it must be
        // success(true).
        assertEquals(if (scripts.isEmpty()) "notImplemented" else true, answer)
        assertEquals(scripts, scripts(scripts.size))
    }

    /**
     * Takes the second argument of controller.showPopup('id', "...") and decodes it as a JSON
     * string, turning escaped text back into the HTML shown.
     */
    private fun popupText(script: String) = JSONArray("[" + script.substringAfter("', ").removeSuffix(");") + "]").getString(0)

    @Test
    fun attachAndMapReadyConnectDart() {
        start()
        assertTrue(web.parent is MapView)
        page("created", 2)
        // Before load, Dart is neither notified nor given a handler.
        assertNull(handler)
        assertEquals(listOf<MethodCall>(), toDart)
        page("""{"type":"load"}""")
        // The load message sends onMapCreateListener with no arguments and installs a
        // MapMethodHandler.
        assertEquals(listOf("onMapCreateListener" to null), toDart.map { it.method to it.arguments })
        assertTrue(handler is MapMethodHandler)
    }

    @Test
    fun flyToLocation() {
        ready()
        // The old location marker is removed first, then the camera centres at zoom 15 before the
        // marker is redrawn.
        call("flyToLocation", at, listOf("controller.removeMarker('location');", "controller.moveCamera([37.6, 55.7]);", "controller.zoomTo(15.0);", "marker location"))
    }

    @Test
    fun showLocation() {
        ready()
        call("showLocation", at, listOf("controller.removeMarker('location');", "marker location"))
    }

    @Test
    fun showFishingPlaceLocationClearsThePlaceBeforeDrawingIt() {
        ready()
        val drawn = listOf(
            "controller.removeMarker('fishing_place');",
            "controller.removeLayer('fishing_place_layer');",
            "controller.removeSource('fishing_place_source');",
            "controller.addCircleSource([37.6, 55.7], 5.0, 100, 'fishing_place_source');",
            "controller.addLayer('fishing_place_layer', 'fishing_place_source', 'fill', '{\"fill-color\":\"#1E88E5\",\"fill-opacity\":0.5}');",
            "controller.moveCamera([37.6, 55.7]);",
            "controller.zoomTo(7.0);",
            "marker fishing_place",
        )
        // A second call yields the same scripts and still leaves one layer and one pending source,
        // because the place is removed before it is redrawn.
        call("showFishingPlaceLocation", at, drawn)
        call("showFishingPlaceLocation", at, drawn)
        assertEquals(listOf("fishing_place_layer"), web.layers.map { it.id })
        assertEquals(1, web.pendingSources.size)
    }

    @Test
    fun showTargetBitePlaceLocation() {
        ready()
        call("showTargetBitePlaceLocation", at, listOf("controller.removeMarker('target_bite_place');", "marker target_bite_place"))
    }

    @Test
    fun nearestBitePlacesAndTheirPopups() {
        ready()
        // The second place has no fish name, so its popup shows the default text.
        val places = listOf(
            hashMapOf("place_latitude" to 55.1, "place_longitude" to 37.1, "fish_name" to "Щука & Co"),
            hashMapOf<String, Any?>("place_latitude" to 55.2, "place_longitude" to 37.2),
        )
        call(
            "showNearestBitePlaceLocations",
            at + ("bitePlaces" to places),
            listOf("controller.clearMarkers();", "controller.moveCamera([37.6, 55.7]);", "controller.zoomTo(12.0);", "marker nearest_bite_place-0", "marker nearest_bite_place-1"),
        )
        // Popup HTML escapes & as &amp;.
        assertEquals("<p><b>Точка ловли</b></p><p>Рыба: Щука &amp; Co</p>", popupText(tap("nearest_bite_place-0", 1).single()))
        assertEquals("<p><b>Точка ловли</b></p><p>Рыба: Не задано</p>", popupText(tap("nearest_bite_place-1", 1).single()))
        // A marker from another group, such as location, opens no popup.
        assertEquals(listOf<String>(), tap("location", 0))

        // A null list only clears markers, while an empty list still moves the camera and zooms.
        call("showNearestBitePlaceLocations", at + ("bitePlaces" to null), listOf("controller.clearMarkers();"))
        call("showNearestBitePlaceLocations", at + ("bitePlaces" to listOf<Any>()), listOf("controller.clearMarkers();", "controller.moveCamera([37.6, 55.7]);", "controller.zoomTo(12.0);"))
    }

    @Test
    fun selectedBitePlaceAndItsPopup() {
        ready()
        call(
            "showSelectedBitePlaceLocation",
            at + ("fish" to "Щука & Co"),
            listOf("controller.clearMarkers();", "controller.moveCamera([37.6, 55.7]);", "controller.zoomTo(15.0);", "marker selected_bite_place"),
        )
        val popup = tap("selected_bite_place", 1).single()
        assertTrue(popup.startsWith("controller.showPopup('selected_bite_place', "))
        assertEquals("<p><b>Точка ловли</b></p><p>Рыба: Щука &amp; Co</p>", popupText(popup))
        // A tap on an id not shown in this test triggers no script.
        assertEquals(listOf<String>(), tap("nearest_bite_place-0", 0))
    }

    @Test
    fun unknownOrMissingMethodIsNotImplemented() {
        ready()
        // An unknown method name and a null one both answer notImplemented and run nothing.
        call("zoomOut", at, listOf())
        call(null, null, listOf())
    }

    @Test
    fun mapClickReachesDart() {
        ready()
        page("""{"type":"touch","coords":{"lat":55.7,"lng":37.6},"uiCoords":[10.0,20.0]}""")
        // A touch reaches Dart as onMapClickListener with latitude and longitude taken from
        // coords; uiCoords are not passed on.
        assertEquals("onMapClickListener" to at, toDart.last().let { it.method to it.arguments })
    }
}
