package marker

import app.map.model.MapPoint
import model.LatLng
import model.MarkerIcon

/** A marker placed on the map at [location], drawn with [icon] anchored by [style]. */
class Marker(val id: String, val location: LatLng, val icon: MarkerIcon, val style: MapPoint)
