package ru.brisarex.geo.mapssdk.map.webview.js

import F1.J_2
import F1.q_2
import F1.v_2
import F1.y_2

import b1.e_2

class JsResultGetCoordinatesJsonAdapter(
  moshi: J_2
) : q_2<JsResultGetCoordinates>() {
  /**
   * The read loop's branch number is the position here, so "lat" is 0 and "lng" is 1. Reordering
   * these names swaps the fields.
   */
  private val options: e_2 = e_2.q("lat", "lng")

  private val doubleAdapter: q_2<Double> = moshi.b(Double::class.java,
      emptySet(), "latitude")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("JsResultGetCoordinates").append(')') }

  public override fun a(reader: v_2): JsResultGetCoordinates {
    var latitude: Double? = null
    var longitude: Double? = null
    reader.b()
    while (reader.g()) {
      when (reader.n(this.options)) {
        // An explicit JSON null fails here, before the missing-key check below.
        0 -> latitude = this.doubleAdapter.a(reader) ?: throw H1.e_2.l("latitude", "lat",
            reader)
        1 -> longitude = this.doubleAdapter.a(reader) ?: throw H1.e_2.l("longitude", "lng",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.p()
          reader.G()
        }
      }
    }
    reader.d()
    // Both keys are required, and a missing one throws. If a key repeats, the last value wins.
    return JsResultGetCoordinates(
        latitude = latitude ?: throw H1.e_2.f("latitude", "lat", reader),
        longitude = longitude ?: throw H1.e_2.f("longitude", "lng", reader)
    )
  }

  public override fun c(writer: y_2, value_: JsResultGetCoordinates?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.g("lat")
    this.doubleAdapter.c(writer, value_.latitude)
    writer.g("lng")
    this.doubleAdapter.c(writer, value_.longitude)
    writer.c()
  }
}
