/*
 * Latitude and longitude pair, serialised under the keys "lat" and "lng".
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Coords(@Json(name = "lat") val lat: Double = 0.0, @Json(name = "lng") val lng: Double = 0.0)
