package support;

/** Base of the map's event keys. */
public abstract class EventBase {
}
