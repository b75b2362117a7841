/*
 * Builds a two-entry map for a layer: its paint color under "fill-color", and a fixed 0.5 under
 * "fill-opacity".
 */
package app.map.events;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import mapdata.Layer;

import java.util.Map;

public final class FillPaintProperties {

    public static Map buildProperties(Layer layer) {
        return MapsKt.mapOf(new Pair[]{new Pair("fill-color", layer.paint.color), new Pair("fill-opacity", Float.valueOf(0.5f))});
    }
}
