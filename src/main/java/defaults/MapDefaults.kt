package defaults

import ru.brisarex.geo.mapssdk.map.webview.Coords

data class MapStyle(val url: String)

/** The camera and style a map is created with. */
data class MapParams(val center: Coords, val style: MapStyle, val zoom: Double)

object MapDefaults {
    val initialCamera = MapParams(Coords(55.751244, 37.618423), MapStyle(""), 10.0)
}
