/*
 * Carries one notification for a FusedLocationClient$1 listener. The constructor fixes which
 * branch notifyListener takes and which object it acts on.
 */
package app.location;

import com.baseflow.geolocator.location.FusedLocationClient$1;
import com.google.android.gms.location.LocationAvailability;
import remote.ListenerNotifier;

/** Kind 0 hands the listener a LocationAvailability; kind 1 removes the listener of a LocationCallbackStub. */
public final class LocationNotifier implements ListenerNotifier<FusedLocationClient$1> {
    public final int kind;
    public final Object target;

    public LocationNotifier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void notifyListener(FusedLocationClient$1 listener) {
        // Any kind other than 0 takes the removal branch, so target must then be a
        // LocationCallbackStub. A target of the wrong type throws ClassCastException.
        if (kind == 0) {
            listener.onLocationAvailability((LocationAvailability) target);
        } else {
            ((LocationCallbackStub) target).handler.clear();
        }
    }
}
