/*
 * Moshi adapter for FillLayer whose writing is delegated to LineLayerJson.writeFillLayer; fromJson
 * returns null and consumes nothing from the reader.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import layers.LineLayerJson
import style.FillLayer

class JsonFillLayerAdapter : JsonAdapter<FillLayer>() {
    @ToJson
    override fun toJson(writer: JsonWriter, fillLayer: FillLayer?) {
        LineLayerJson.writeFillLayer(writer, fillLayer)
    }

    @FromJson
    override fun fromJson(reader: JsonReader) : FillLayer? = null
}
