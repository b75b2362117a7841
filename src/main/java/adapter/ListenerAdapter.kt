package adapter

import app.map.state.CameraState
import model.LatLng

/**
 * Hands a map event on to [target] in the shape it takes. As (location, target) listener: kind 1
 * passes the location of a map click to a one-argument callback, kind 2 a marker tap (id,
 * location) to a popup provider. As event listener, kind 7: a camera event goes to a
 * (centre, bounds, flag) listener; other events are ignored.
 */
class ListenerAdapter(val kind: Int, val target: Any) : (Any?) -> Unit, (Any?, Any?) -> Unit {
    override fun invoke(event: Any?) {
        if (event is CameraState) {
            (target as (Any?, Any?, Any?) -> Unit)(LatLng(event.latitude, event.longitude), event.bounds, event.flag)
        }
    }

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            1 -> (target as (Any?) -> Any?)(first)
            else -> (target as (String, LatLng) -> Unit)(first as String, second as LatLng)
        }
    }
}
