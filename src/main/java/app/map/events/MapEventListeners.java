/*
 * Holds three plain HashMaps of listeners and subscriptions, plus bitmaps keyed by Integer. Only
 * the bitmap map is concurrent, so the others need outside locking if they are shared across
 * threads.
 */
package app.map.events;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MapEventListeners {

    public final HashMap listeners = new HashMap<>();
    public final HashMap onceListeners = new HashMap<>();
    public final HashMap subscriptions = new HashMap<>();
    public final Map<Integer, Bitmap> bitmaps = new ConcurrentHashMap<>();
}
