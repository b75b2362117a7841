package app.map.events;

import java.util.HashMap;

public final class MapEventListeners {

    /**
     * These maps are untyped, so callers must agree on key and value types.
     */
    public final HashMap listeners = new HashMap<>();
    public final HashMap onceListeners = new HashMap<>();
    public final HashMap subscriptions = new HashMap<>();
    public final java.util.Map<Integer, android.graphics.Bitmap> bitmaps = new java.util.concurrent.ConcurrentHashMap<>();
}
