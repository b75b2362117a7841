/*
 * Turns the page's messages into typed map events and delivers them to subscribers. The web view
 * calls postMessage on a background thread. Each message is either "created" or JsonEvent JSON
 * parsed with the shared Moshi, then mapped to a MapViewEvent subclass and posted to the main
 * thread.
 */
package bus

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.map.events.MapEventOrdinals
import app.map.model.MapTarget
import app.map.state.BearingEnd
import app.map.state.BearingStart
import app.map.state.BearingState
import app.map.state.CameraState
import app.map.state.CenterEvent
import app.map.state.ClickEvent
import app.map.state.DataEvent
import app.map.state.LoadedEvent
import app.map.state.LongPressEvent
import app.map.state.MapViewEvent
import app.map.state.MoveEnd
import app.map.state.MoveStart
import app.map.state.ReadyEvent
import app.map.state.ZoomEnd
import app.map.state.ZoomStart
import app.map.state.ZoomState
import mapsdk.DepsContainer
import model.LatLng
import model.LatLngBounds
import ru.brisarex.geo.mapssdk.map.webview.Coords
import ru.brisarex.geo.mapssdk.map.webview.JsonEvent

/**
 * The page's "MapsMessageHandler". Its messages are "created" (the page can create its map) or a
 * map event as JsonEvent JSON; listeners get them as MapViewEvents on the main thread.
 */
class WebViewEventBus {
    /**
     * Keeps subscription order and holds each listener once, so a second subscribe of the same
     * lambda has no effect.
     */
    private val listeners = LinkedHashSet<(MapViewEvent) -> Unit>()
    /**
     * Bound to the main looper, so every listener runs on the main thread whatever thread
     * postMessage came on.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun subscribe(listener: (MapViewEvent) -> Unit) {
        listeners.add(listener)
    }

    fun unsubscribe(listener: (MapViewEvent) -> Unit) {
        listeners.remove(listener)
    }

    @JavascriptInterface
    fun postMessage(message: String) {
        // Only the exact string "created" skips parsing; for any other message, a null parse
        // result throws at the !!.
        val event = if (message == CREATED) LoadedEvent()
        else toEvent(DepsContainer.moshi().adapter(JsonEvent::class.java).fromJson(message)!!)
        // Listeners are copied before delivery, so a listener may unsubscribe while being called;
        // events with no mapped type are dropped here.
        if (event != null) handler.post { listeners.toList().forEach { it(event) } }
    }

    private fun toEvent(e: JsonEvent): MapViewEvent? {
        val flag = if (e.userInitiated) 1 else 0
        val c = e.center
        // Bounds and screen target are built for every event, used or not, so each message needs
        // bounds and at least two screenCoords.
        val bounds = LatLngBounds(latLng(e.bounds.southwest), latLng(e.bounds.northeast))
        val target = MapTarget(e.screenCoords[0], e.screenCoords[1])
        // SWITCH_MAP turns the enum ordinal into a case number; numbers with no branch here give
        // null and no event.
        return when (MapEventOrdinals.SWITCH_MAP[e.type.ordinal]) {
            1 -> CameraState(flag, c.lat, c.lng, bounds)
            2 -> MoveStart(flag, c.lat, c.lng, bounds)
            3 -> MoveEnd(flag, c.lat, c.lng, bounds)
            4 -> ZoomState(flag, e.zoom, e.scale)
            5 -> ZoomStart(flag, e.zoom, e.scale)
            6 -> ZoomEnd(flag, e.zoom, e.scale)
            7 -> BearingState(flag, e.bearing)
            8 -> BearingStart(flag, e.bearing)
            9 -> BearingEnd(flag, e.bearing)
            10 -> DataEvent(flag, e.markerId, e.coords.lat, e.coords.lng)
            11 -> CenterEvent(flag, e.coords.lat, e.coords.lng)
            13 -> ClickEvent(flag, e.coords.lat, e.coords.lng, target)
            14 -> LongPressEvent(flag, e.coords.lat, e.coords.lng, target)
            15 -> ReadyEvent()
            else -> null
        }
    }

    private fun latLng(c: Coords) = LatLng(c.lat, c.lng)

    companion object {
        const val CREATED = "created"
    }
}
