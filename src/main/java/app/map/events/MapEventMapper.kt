/*
 * Turns map view events into callback values. With variant 0, each event except loaded, error,
 * ready and log events becomes a MapEventState. That state carries a numeric event type plus
 * whichever of zoom, bearing, position, bounds, data, target and scale the event's kind supplies,
 * with the rest left null. With any other variant, only centre events pass, reduced to a LatLng of
 * their coordinates.
 */
package app.map.events

import model.LatLng
import app.map.model.MapEventState
import app.map.model.MapTarget
import app.map.state.BearingEnd
import app.map.state.BearingStart
import app.map.state.BearingState
import app.map.state.CameraState
import app.map.state.CenterEvent
import app.map.state.ClickEvent
import app.map.state.DataEvent
import app.map.state.ErrorEvent
import app.map.state.LoadedEvent
import app.map.state.LogEvent
import app.map.state.LongPressEvent
import app.map.state.MapViewEvent
import app.map.state.MoveEnd
import app.map.state.MoveStart
import app.map.state.ReadyEvent
import app.map.state.ZoomEnd
import app.map.state.ZoomStart
import app.map.state.ZoomState

class MapEventMapper(
    private val callback: (Any) -> Unit,
    private val variant: Int
) : (Any?) -> Unit {

    /**
     * Variant 0 maps every state-carrying event. Any other variant forwards only centre events, as
     * a LatLng.
     */
    override fun invoke(event: Any?) {
        // Declared locally so it reads event directly. It runs only after the event filter below.
        fun dispatchState() {
            with (event as MapViewEvent) {
                // The event's own flag is passed through unchanged as the first MapEventState
                // field.
                val code = flag
                // Subtypes are tested inside their base type, so a MoveStart gets 3 rather than
                // the generic camera code 2. Bearing events likewise give 10, 9 or 8, and zoom
                // events give 6, 7 or 5. Code 1 covers any event type not listed here.
                val eventType = when (this) {
                    is CameraState -> when (this) {
                        is     MoveStart -> 3
                        is     MoveEnd -> 4
                        else -> 2
                    }
                    is CenterEvent -> 14
                    is ClickEvent -> 11
                    is DataEvent -> 13
                    is LongPressEvent -> 12
                    is BearingState -> when (this) {
                        is       BearingEnd -> 9
                        is       BearingStart -> 10
                        else ->  8
                    }
                    is ZoomState -> when (this) {
                        is       ZoomStart -> 6
                        is       ZoomEnd -> 7
                        else ->  5
                    }
                    else ->  1
                }
                // Each field below is null unless the event is of a kind that carries it. For
                // example, a ZoomEnd yields zoom and scale, but null bearing, position, bounds,
                // data and target.
                val zoom = (this as? ZoomState)?.zoom
                val bearing = (this as? BearingState)?.bearing
                // Only clicks and long presses fill in a position, so data and centre events,
                // which also have lat/lon, get null here.
                val position = when(this){
                    is ClickEvent -> {
                        LatLng(lat,lon)
                    }
                    is LongPressEvent -> LatLng(lat,lon)
                    else -> null
                }
                val bounds = (this as? CameraState)?.bounds
                val data = (this as? DataEvent)?.data
                val target: MapTarget? = when (this) {
                    is ClickEvent -> this.target
                    is    LongPressEvent -> this.target
                    else -> null

                }
                val scale = (this as? ZoomState)?.scale
                callback.invoke(
                    MapEventState(
                        code,
                        eventType,
                        zoom,
                        bearing,
                        position,
                        bounds,
                        data,
                        target,
                        scale
                    )
                )
            }

        }
        when (variant) {
            0 -> {
                with (event as MapViewEvent) {
                    // Loaded, error, ready and log events never reach the callback in this
                    // variant.
                    if (!(this is LoadedEvent || this is ErrorEvent || this is ReadyEvent ||  this is LogEvent)){
                        dispatchState()
                    }
                }

            }
            else -> {
                with(event as MapViewEvent){
                    // Every other event kind is ignored in this variant.
                    if (this is CenterEvent) callback.invoke(
                        LatLng(
                            lat,lon)
                    )
                }
            }
        }
    }


}
