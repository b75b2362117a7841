/*
 * Connects to the IGoogleLocationManagerService interface through a base client given the value
 * 23. The overrides return the service descriptor, the start action, the feature list from
 * LocationFeatures.ALL and the number 11717000, and v always returns true. n turns a binder into
 * an interface, and u empties the three listener maps.
 */
package app.location;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.ArrayMap;

import connection.ConnectionListener;
import features.Feature;
import locationapi.LocationFeatures;
import settings.ClientSettings;

public final class LocationServiceClient extends com.google.android.gms.common.internal.a_2 {
    /**
     * Each of the three maps is guarded by synchronizing on the map itself, as u does. Code that
     * adds to a map should lock that same map.
     */
    public final ArrayMap callbacks = new ArrayMap();
    public final ArrayMap pendingIntents = new ArrayMap();
    public final ArrayMap locationListeners = new ArrayMap();

    public LocationServiceClient(Context context, Looper looper, ClientSettings settings, ConnectionListener connectionListener, ConnectionListener failureListener) {
        super(context, looper, 23, settings, connectionListener, failureListener);
    }

    @Override
    public final int d() {
        return 11717000;
    }

    // Returns the local service interface if present, otherwise a proxy for the binder.
    @Override
    public final IInterface n(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            // The local-interface lookup uses the same descriptor string that r returns.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
            // A local interface is reused only if it is already a LocationManagerProxy. For
            // example, a binder whose local interface is some other type still gets wrapped in a
            // new proxy.
            return local instanceof LocationManagerProxy ? local : new LocationManagerProxy(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService", 1);
        }
    }

    @Override
    public final Feature[] o() {
        return LocationFeatures.ALL;
    }

    @Override
    public final String r() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public final String s() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    // Clears all registered listener maps.
    @Override
    public final void u() {
        // Each map is locked and cleared on its own, so no lock is held across all three, and
        // another thread can see one map cleared while the others are not yet.
        synchronized (this.callbacks) {
            this.callbacks.clear();
        }

        synchronized (this.pendingIntents) {
            this.pendingIntents.clear();
        }

        synchronized (this.locationListeners) {
            this.locationListeners.clear();
        }
    }

    @Override
    public final boolean v() {
        return true;
    }
}
