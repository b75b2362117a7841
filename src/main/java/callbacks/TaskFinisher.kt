package callbacks

import app.map.events.MapWebViewImpl

/** Reports a marker image (icon kind resourceId) that could not be built. */
class TaskFinisher(private val resourceId: Int, private val kind: Int, private val map: MapWebViewImpl) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        map.errorDispatcher.logError(IllegalStateException("Marker icon $resourceId failed", e))
    }
}
