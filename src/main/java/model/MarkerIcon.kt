package model

/** A marker image: resourceId is the image kind (1..7) the map view draws it with. */
class MarkerIcon(val resourceId: Int, val kind: Int)
