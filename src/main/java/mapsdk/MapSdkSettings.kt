package mapsdk

import defaults.MapDefaults
import defaults.MapParams

enum class WatermarkPositions { BOTTOM_END, BOTTOM_START, TOP_END, TOP_START }

/** What the my-location button does: follow the location, show it once, or follow with bearing. */
enum class MyLocationMode { FOLLOW, SHOW, FOLLOW_BEARING }

data class WatermarkSettings(val position: WatermarkPositions = WatermarkPositions.BOTTOM_START)

/**
 * Process-wide map settings, read when a map view is built and when its map is created. The
 * plug-in may replace [current] before its first view.
 */
data class MapSdkSettings(
    val accessToken: String = "",
    val params: MapParams = MapDefaults.initialCamera,
    val watermark: WatermarkSettings = WatermarkSettings(),
    val myLocationMode: MyLocationMode = MyLocationMode.FOLLOW,
) {
    companion object {
        @JvmStatic
        var current = MapSdkSettings()
    }
}
