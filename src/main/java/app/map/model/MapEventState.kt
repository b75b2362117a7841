package app.map.model

import model.LatLng
import model.LatLngBounds

/**
 * One map event for the common listener. eventType: 1 other, 2 move, 3 moveStart, 4 moveEnd,
 * 5 zoom, 6 zoomStart, 7 zoomEnd, 8 rotate, 9 rotateEnd, 10 rotateStart, 11 click, 12 longPress,
 * 13 marker, 14 cluster. Payloads that do not belong to the event are null.
 */
data class MapEventState(
    val code: Int,
    val eventType: Int,
    val zoom: Double?,
    val bearing: Double?,
    val position: LatLng?,
    val bounds: LatLngBounds?,
    val data: String?,
    val target: MapTarget?,
    val scale: Double?,
)
