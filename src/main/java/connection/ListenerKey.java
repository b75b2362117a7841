package connection;

import com.baseflow.geolocator.location.FusedLocationClient$1;

/** Key of a registered location listener. */
public final class ListenerKey {
    public final FusedLocationClient$1 listener;

    public ListenerKey(FusedLocationClient$1 listener) {
        this.listener = listener;
    }
}
