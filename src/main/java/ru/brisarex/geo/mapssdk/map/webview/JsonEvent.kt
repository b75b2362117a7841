/*
 * Map event payload read from JSON, where every property has a default so any subset of keys
 * decodes; the JSON key uiCoords fills screenCoords.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.map.events.MapEvent

/**
 * With generateAdapter set, Moshi resolves the class named JsonEventJsonAdapter in this package.
 */
@JsonClass(generateAdapter = true)
data class JsonEvent(
        @Json(name = "bearing") val bearing: Double = 0.0,
        @Json(name = "coords") val coords: Coords = Coords(),
        @Json(name = "uiCoords") val screenCoords: Array<Double> = arrayOf(0.0, 0.0),
        @Json(name = "type") val type: MapEvent = MapEvent.None,
        @Json(name = "userInitiated") val userInitiated: Boolean = false,
        @Json(name = "zoom") val zoom: Double = 0.0,
        @Json(name = "markerId") val markerId: String = "",
        @Json(name = "bounds") val bounds: MapBounds = MapBounds(),
        @Json(name = "scale") val scale: Double = 0.0,
        @Json(name = "center") val center: Coords = Coords()
)
