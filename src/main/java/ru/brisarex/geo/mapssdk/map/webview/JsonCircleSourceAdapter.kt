/*
 * Moshi adapter for CircleSource that hands writing to PolylineSourceJson.writeCircleSource;
 * fromJson returns null and leaves the reader untouched.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import sources.PolylineSourceJson
import mapdata.CircleSource

class JsonCircleSourceAdapter : JsonAdapter<CircleSource>() {
    @ToJson
    override fun toJson(writer: JsonWriter, source: CircleSource?) {
        PolylineSourceJson.writeCircleSource(writer, source)
    }

    @FromJson
    override fun fromJson(reader: JsonReader) : CircleSource? = null
}
