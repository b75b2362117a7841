package style

/** A line layer drawn from a source; color as "#RRGGBB", width in pixels. */
class LineLayer(val id: String, val sourceId: String, val color: String, val width: Double)
