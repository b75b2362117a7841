package layer

class FillColor(val color: String)

class FillOpacity

/** A layer's paint. Java reads color as a field. */
class LayerStyle(fillColor: FillColor, fillOpacity: FillOpacity) {
    @JvmField
    val color: String = fillColor.color
}
