package markers

import app.map.events.CommandReducer
import app.map.events.MapWebViewImpl
import app.map.events.ScriptCommand
import app.map.markers.MarkerImage
import mapsdk.DepsContainer
import model.LatLng
import ru.brisarex.geo.mapssdk.map.webview.JsonMarker
import java.util.concurrent.atomic.AtomicInteger

/**
 * Places a built marker image: the bitmap is kept under a new number, which the page fetches from
 * the "mapssdk" URL, and the marker is added at location.
 */
class MarkerImageCallback(
    private val map: MapWebViewImpl,
    private val id: String,
    private val location: LatLng,
    private val kind: Int = 1,
) : (MarkerImage) -> Unit {
    override fun invoke(image: MarkerImage) {
        val key = keys.incrementAndGet()
        map.schemeHandler.bitmaps[key] = image.image
        val marker = JsonMarker(
            id,
            "https://mapssdk/marker?id=$key",
            arrayOf(location.longitude.toString(), location.latitude.toString()),
            image.width,
            image.height,
            image.location.offsetX,
            image.location.offsetY,
        )
        val json = DepsContainer.moshi().adapter(JsonMarker::class.java).toJson(marker)
        map.enqueue(ScriptCommand("controller.addMarker('$json');", CommandReducer(1), null))
    }

    companion object {
        private val keys = AtomicInteger()
    }
}
