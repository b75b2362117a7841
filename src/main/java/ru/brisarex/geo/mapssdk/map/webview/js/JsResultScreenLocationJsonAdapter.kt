package ru.brisarex.geo.mapssdk.map.webview.js

import F1.J_2
import F1.q_2
import F1.v_2
import F1.y_2

import b1.e_2

class JsResultScreenLocationJsonAdapter(
  moshi: J_2
) : q_2<JsResultScreenLocation>() {
  /**
   * The read loop's branch number is the position here, so "x" is 0 and "y" is 1. Reordering these
   * names swaps the fields.
   */
  private val options: e_2 = e_2.q("x", "y")

  private val doubleAdapter: q_2<Double> = moshi.b(Double::class.java,
      emptySet(), "x")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("JsResultScreenLocation").append(')') }

  public override fun a(reader: v_2): JsResultScreenLocation {
    var x: Double? = null
    var y: Double? = null
    reader.b()
    while (reader.g()) {
      when (reader.n(this.options)) {
        0 -> x = this.doubleAdapter.a(reader) ?: throw H1.e_2.l("x",
            "x", reader)
        1 -> y = this.doubleAdapter.a(reader) ?: throw H1.e_2.l("y",
            "y", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.p()
          reader.G()
        }
      }
    }
    reader.d()
    // Both keys are required, and a missing one throws. If a key repeats, the last value wins.
    // Unknown keys are skipped.
    return JsResultScreenLocation(
        x = x ?: throw H1.e_2.f("x", "x", reader),
        y = y ?: throw H1.e_2.f("y", "y", reader)
    )
  }

  public override fun c(writer: y_2, value_: JsResultScreenLocation?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.g("x")
    this.doubleAdapter.c(writer, value_.x)
    writer.g("y")
    this.doubleAdapter.c(writer, value_.y)
    writer.c()
  }
}
