package app.map.model

/** A point on the screen, in dp. */
data class MapTarget(val x: Double, val y: Double)
