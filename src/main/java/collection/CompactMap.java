package collection;

import java.util.HashMap;

/** A map of registrations. */
public final class CompactMap extends HashMap<Object, Object> {
}
