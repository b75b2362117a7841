package style

/** A fill layer drawn from a source; color as "#RRGGBB". */
class FillLayer(val id: String, val sourceId: String, val color: String, val opacity: Double)
