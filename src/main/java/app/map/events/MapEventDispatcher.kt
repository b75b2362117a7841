/*
 * Filters map view events by variant and passes the matching event's fields to a two-argument
 * callback. Variants 0 and 1 handle clicks and long presses, passing position then target. Variant
 * 2 handles data events, passing payload then position. Any other variant handles zoom ends,
 * passing zoom then scale. Events of any other type are dropped without a call, and an argument
 * that is not a MapViewEvent throws on the cast.
 */
package app.map.events

import model.LatLng
import app.map.state.ClickEvent
import app.map.state.DataEvent
import app.map.state.LongPressEvent
import app.map.state.MapViewEvent
import app.map.state.ZoomEnd

class MapEventDispatcher(
    private val callback: (Any?, Any?) -> Unit,
    private val variant: Int
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        when (variant) {
            0 -> {
                with(event as MapViewEvent) {
                    if (this is ClickEvent) callback.invoke(LatLng(lat, lon),target)
                }
            }
            1 -> {
                with(event as MapViewEvent) {
                    if (this is  LongPressEvent) callback.invoke(LatLng(lat, lon), target)
                }
            }
            2 -> {
                with (event as MapViewEvent){
                    if (this is DataEvent) {
                        val payload = data
                        val location  = LatLng(lat,lon)
                        // The argument order is reversed from clicks: payload first, position
                        // second.
                        callback.invoke(payload,location)

                    }
                }
            }
            else -> {
                with (event as MapViewEvent){
                    if (this is  ZoomEnd) callback.invoke(zoom,scale)
                }
            }
        }
    }
}
