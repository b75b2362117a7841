package ru.brisarex.geo.mapssdk.map.webview.js

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The screen point a JavaScript call answers with. Both keys are required.
 */
@JsonClass(generateAdapter = true)
data class JsResultScreenLocation(@Json(name = "x") val x: Double, @Json(name = "y") val y: Double)
