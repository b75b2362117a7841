package app.map.state

import app.map.model.MapTarget
import model.LatLngBounds

/** An event of the map page. flag is 1 when the user caused it, else 0. */
abstract class MapViewEvent(val flag: Int)

/** The camera moved: its centre and the visible bounds. */
open class CameraState(flag: Int, val latitude: Double, val longitude: Double, val bounds: LatLngBounds) : MapViewEvent(flag)
class MoveStart(flag: Int, latitude: Double, longitude: Double, bounds: LatLngBounds) : CameraState(flag, latitude, longitude, bounds)
class MoveEnd(flag: Int, latitude: Double, longitude: Double, bounds: LatLngBounds) : CameraState(flag, latitude, longitude, bounds)

/** The zoom changed; scale is metres per pixel at the centre. */
open class ZoomState(flag: Int, val zoom: Double, val scale: Double) : MapViewEvent(flag)
class ZoomStart(flag: Int, zoom: Double, scale: Double) : ZoomState(flag, zoom, scale)
class ZoomEnd(flag: Int, zoom: Double, scale: Double) : ZoomState(flag, zoom, scale)

open class BearingState(flag: Int, val bearing: Double) : MapViewEvent(flag)
class BearingStart(flag: Int, bearing: Double) : BearingState(flag, bearing)
class BearingEnd(flag: Int, bearing: Double) : BearingState(flag, bearing)

/** A tap on the map, at lat/lon and at the screen point target. */
class ClickEvent(flag: Int, val lat: Double, val lon: Double, val target: MapTarget) : MapViewEvent(flag)
class LongPressEvent(flag: Int, val lat: Double, val lon: Double, val target: MapTarget) : MapViewEvent(flag)

/** A tap on the marker whose id is data. */
class DataEvent(flag: Int, val data: String, val lat: Double, val lon: Double) : MapViewEvent(flag)

/** A tap on a cluster centred at lat/lon. */
class CenterEvent(flag: Int, val lat: Double, val lon: Double) : MapViewEvent(flag)

/** The page can create its map. */
class LoadedEvent : MapViewEvent(0)

/** The map has loaded. */
class ReadyEvent : MapViewEvent(0)
class ErrorEvent : MapViewEvent(0)
class LogEvent : MapViewEvent(0)
