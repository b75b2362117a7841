package style

import model.LatLng

/** A line through the points, in order. */
class PolylineSource(val id: String, val points: List<LatLng>)
