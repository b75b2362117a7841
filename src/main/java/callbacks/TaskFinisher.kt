package callbacks

import app.map.events.MapView2

/** Reports a marker image (icon kind resourceId) that could not be built. */
class TaskFinisher(private val resourceId: Int, private val kind: Int, private val map: MapView2) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        map.errorDispatcher.logError(IllegalStateException("Marker icon $resourceId failed", e))
    }
}
