package ru.brisarex.geo.mapssdk.map.webview.js

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The map point a JavaScript call answers with. Both keys are required.
 */
@JsonClass(generateAdapter = true)
data class JsResultGetCoordinates(@Json(name = "lat") val latitude: Double, @Json(name = "lng") val longitude: Double)
