package locationapi;

import features.Feature;

public final class LocationFeatures {
    /** What the location client asks of the service. */
    public static final Feature[] ALL = {};

    private LocationFeatures() {
    }
}
