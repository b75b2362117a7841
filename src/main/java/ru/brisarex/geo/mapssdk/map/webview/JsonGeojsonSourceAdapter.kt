/*
 * Moshi adapter for mapdata.RawSource, imported here as GeojsonSource, that writes through
 * PolylineSourceJson.writeGeojsonSource; fromJson returns null without reading anything.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import sources.PolylineSourceJson
import mapdata.RawSource as GeojsonSource

class JsonGeojsonSourceAdapter : JsonAdapter<GeojsonSource>() {
    @ToJson
    override fun toJson(writer: JsonWriter, geojsonSource: GeojsonSource?) {
        PolylineSourceJson.writeGeojsonSource(writer, geojsonSource)
    }

    @FromJson
    override fun fromJson(reader: JsonReader) : GeojsonSource? = null
}
