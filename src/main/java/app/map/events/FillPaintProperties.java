package app.map.events;

import maps.MapBuilder;
import mapdata.Layer;
import tuples.Pair;

import java.util.Map;

public final class FillPaintProperties {

    public static Map buildProperties(Layer layer) {
        // Color comes from the layer, but opacity is always fixed at 0.5.
        return MapBuilder.createMap(new Pair[]{new Pair("fill-color", layer.paint.color), new Pair("fill-opacity", Float.valueOf(0.5f))});
    }
}
