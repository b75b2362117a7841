package flutter.bridge

import model.LatLng

/** Kind 0: tells Dart of a map click at the given point, as onMapClickListener {latitude, longitude}. */
class MapCallback(
    val kind: Int,
    val target: Any,
) : (Any?) -> Unit {
    override fun invoke(location: Any?) {
        val point = location as LatLng
        (target as FishingMapPlugin).channel.invokeMethod(
            "onMapClickListener",
            mapOf("latitude" to point.latitude, "longitude" to point.longitude),
            null,
        )
    }
}
