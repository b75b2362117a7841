/*
 * Reads and writes JsResultScreenLocation as a JSON object with numeric keys "x" and "y". fromJson
 * collects both values into nullable locals while scanning the object, skipping any other key with
 * its value. It builds the result only once both are known. toJson always emits "x" before "y".
 * One shared Double adapter from the given Moshi instance parses and writes each coordinate.
 */
package ru.brisarex.geo.mapssdk.map.webview.js

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class JsResultScreenLocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsResultScreenLocation>() {
  /**
   * selectName maps "x" to 0 and "y" to 1, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "x")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("JsResultScreenLocation").append(')') }

  public override fun fromJson(reader: JsonReader): JsResultScreenLocation {
    var x: Double? = null
    var y: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null value throws at once, while a duplicate key just replaces the earlier
        // value.
        0 -> x = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x",
            "x", reader)
        1 -> y = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y",
            "y", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after endObject, so {"x": 3.5} parses fully and then throws for
    // missing y.
    return JsResultScreenLocation(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: JsResultScreenLocation?): Unit {
    // Callers that may pass null must wrap this adapter with nullSafe(); otherwise null is
    // rejected here.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    this.doubleAdapter.toJson(writer, value_.x)
    writer.name("y")
    this.doubleAdapter.toJson(writer, value_.y)
    writer.endObject()
  }
}
