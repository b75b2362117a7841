package mapper

import marker.Marker

/** The bridge's markers are the ones the map view draws. */
object MarkerMapper {
    fun toMapMarker(marker: Marker): Marker = marker
}
