package mapdata

import layer.LayerStyle

enum class LayerType { FILL, LINE }

/** A styled layer drawn from a source. kind 1 is a fill layer, kind 2 a line layer. */
class Layer(kind: Int, val id: String, val sourceId: String, @JvmField val paint: LayerStyle) {
    val type = LayerType.values()[kind - 1]
}
