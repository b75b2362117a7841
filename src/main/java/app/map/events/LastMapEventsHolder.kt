/*
 * Holds the last camera, zoom and bearing states, and any of them may be null.
 */
package app.map.events

import app.map.state.BearingState
import app.map.state.CameraState
import app.map.state.ZoomState

data class LastMapEventsHolder(
    val move: CameraState?,
    val zoom: ZoomState?,
    val rotate: BearingState?
)
