/*
 * Maps each MapEvent ordinal to a case number. The array is sized to MapEvent.values(), so unset
 * slots stay 0.
 */
package app.map.events;

public abstract class MapEventOrdinals {
    // Switch case index for each MapEvent ordinal; constants missing at runtime are skipped.
    public static final int[] SWITCH_MAP;

    static {
        // None (ordinal 0) is never assigned, so its slot stays 0 and matches no numbered case.
        int[] ordinals = new int[MapEvent.values().length];
        try {
            // Move through RotateEnd get case numbers equal to their ordinals, 1 to 9.
            ordinals[MapEvent.Move.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.MoveStart.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.MoveEnd.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.Zoom.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.ZoomStart.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.ZoomEnd.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.Rotate.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.RotateStart.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.RotateEnd.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // From here the numbers diverge from declaration order: OnMarkerClicked, ordinal 11,
            // gets 10, and OnClusterClicked (12) and AllResourcesLoaded (13) get 11 and 12.
            ordinals[MapEvent.OnMarkerClicked.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.OnClusterClicked.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.AllResourcesLoaded.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // Touch is declared at ordinal 10 but gets case 13. LongPress, Load and StyleLoad
            // again match their ordinals, 14 to 16.
            ordinals[MapEvent.Touch.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.LongPress.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.Load.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MapEvent.StyleLoad.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        // Each assignment has its own try, so a missing constant leaves only its own slot at 0.
        SWITCH_MAP = ordinals;
    }
}
