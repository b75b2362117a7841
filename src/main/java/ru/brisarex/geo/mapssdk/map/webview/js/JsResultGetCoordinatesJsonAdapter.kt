/*
 * Converts between a JSON object with keys "lat" and "lng" and JsResultGetCoordinates using
 * Moshi's streaming reader and writer. fromJson matches each key against a prebuilt options table
 * and keeps both doubles in nullable locals. It builds the result only after the whole object has
 * been consumed. toJson writes the same two keys in fixed order. One Double adapter, taken from
 * the Moshi instance passed in, handles both fields.
 */
package ru.brisarex.geo.mapssdk.map.webview.js

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class JsResultGetCoordinatesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsResultGetCoordinates>() {
  /**
   * The index order is what fromJson's branches test: selectName returns 0 for "lat", 1 for "lng"
   * and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "latitude")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("JsResultGetCoordinates").append(')') }

  public override fun fromJson(reader: JsonReader): JsResultGetCoordinates {
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null here fails at once instead of counting as absent. A repeated key overwrites
        // the earlier value, so the last one wins.
        0 -> latitude = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "lat",
            reader)
        1 -> longitude = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "lng",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and fails here. For example, {"lat": 1.0}
    // reaches this point and throws for longitude, after the closing brace has been read.
    return JsResultGetCoordinates(
        latitude = latitude ?: throw Util.missingProperty("latitude", "lat", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "lng", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: JsResultGetCoordinates?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    this.doubleAdapter.toJson(writer, value_.latitude)
    writer.name("lng")
    this.doubleAdapter.toJson(writer, value_.longitude)
    writer.endObject()
  }
}
