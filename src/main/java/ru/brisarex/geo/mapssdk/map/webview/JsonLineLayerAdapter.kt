/*
 * Converts a LineLayer to JSON only, by passing the writer and value to
 * LineLayerJson.writeLineLayer; fromJson returns null without reading anything from the reader.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import layers.LineLayerJson
import style.LineLayer

internal class JsonLineLayerAdapter : JsonAdapter<LineLayer>() {

    @ToJson
    override fun toJson(writer: JsonWriter, value: LineLayer?) {
        LineLayerJson.writeLineLayer(writer, value)
    }

    @FromJson
    override fun fromJson(reader: JsonReader): LineLayer? = null
}
