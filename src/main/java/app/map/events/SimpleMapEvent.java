/*
 * Seven static SimpleMapEvent instances, all made with the no-argument constructor when the class
 * loads. The class adds no fields to EventBase, so each constant differs from the others only by
 * being a separate instance.
 */
package app.map.events;

import support.EventBase;

public final class SimpleMapEvent extends EventBase {
    public static final SimpleMapEvent MAP_CLICK = new SimpleMapEvent();
    public static final SimpleMapEvent MAP_LONG_CLICK = new SimpleMapEvent();
    public static final SimpleMapEvent MAP_MOVE = new SimpleMapEvent();
    public static final SimpleMapEvent ZOOM_CHANGED = new SimpleMapEvent();
    public static final SimpleMapEvent COMMON = new SimpleMapEvent();
    public static final SimpleMapEvent CLUSTER_CLICK = new SimpleMapEvent();
    public static final SimpleMapEvent MARKER_CLICK = new SimpleMapEvent();
}
