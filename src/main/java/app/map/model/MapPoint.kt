package app.map.model

/** A marker's style: the offset, in dp, of its image's centre from the marker's point. */
abstract class MapPoint(val offsetX: Int, val offsetY: Int)
