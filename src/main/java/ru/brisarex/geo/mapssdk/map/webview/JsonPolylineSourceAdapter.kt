/*
 * Converts a PolylineSource to JSON by handing the writer and value to
 * PolylineSourceJson.writePolylineSource; fromJson returns null without reading anything from the
 * reader.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import sources.PolylineSourceJson
import style.PolylineSource

class JsonPolylineSourceAdapter : JsonAdapter<PolylineSource>() {

    @ToJson
    override fun toJson(writer: JsonWriter, value: PolylineSource?) {
        PolylineSourceJson.writePolylineSource(writer, value)
    }

    @FromJson
    override fun fromJson(reader: JsonReader): PolylineSource? = null
}
