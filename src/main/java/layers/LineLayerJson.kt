/*
 * Writes line and fill layers as map style layer JSON objects through Moshi's JsonWriter; a null
 * layer is written as JSON null. Both writers go through writeLayer, which writes id, type and
 * source, then an inner paint object.
 */
package layers

import com.squareup.moshi.JsonWriter
import style.FillLayer
import style.LineLayer

/** Writes layers as map style layer objects. */
object LineLayerJson {
    fun writeLineLayer(writer: JsonWriter, layer: LineLayer?) {
        if (layer == null) {
            writer.nullValue()
            return
        }
        writeLayer(writer, layer.id, "line", layer.sourceId) {
            writer.name("line-color").value(layer.color).name("line-width").value(layer.width)
        }
    }

    fun writeFillLayer(writer: JsonWriter, layer: FillLayer?) {
        if (layer == null) {
            writer.nullValue()
            return
        }
        writeLayer(writer, layer.id, "fill", layer.sourceId) {
            writer.name("fill-color").value(layer.color).name("fill-opacity").value(layer.opacity)
        }
    }

    /**
     * For a line layer the output is
     * {"id":…,"type":"line","source":…,"paint":{"line-color":…,"line-width":…}}.
     */
    private inline fun writeLayer(writer: JsonWriter, id: String, type: String, sourceId: String, paint: () -> Unit) {
        writer.beginObject().name("id").value(id).name("type").value(type).name("source").value(sourceId)
        writer.name("paint").beginObject()
        // paint must write only name/value pairs, since both objects are closed right after it.
        paint()
        writer.endObject().endObject()
    }
}
