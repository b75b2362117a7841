package app.map.events;

import support.EventBase;

public final class SimpleMapEvent extends EventBase {
    /**
     * This class declares no fields, so these singletons differ only by identity.
     */
    public static final SimpleMapEvent tapEvent = new SimpleMapEvent();
    public static final SimpleMapEvent pressEvent = new SimpleMapEvent();
    public static final SimpleMapEvent dragEvent = new SimpleMapEvent();
    public static final SimpleMapEvent zoomEvent = new SimpleMapEvent();
    public static final SimpleMapEvent rotateEvent = new SimpleMapEvent();
    public static final SimpleMapEvent loadEvent = new SimpleMapEvent();
    public static final SimpleMapEvent styleEvent = new SimpleMapEvent();
}
