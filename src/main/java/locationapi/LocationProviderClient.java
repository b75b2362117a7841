/*
 * Requests location updates for a FusedLocationClient$1 callback, returning a zzw.
 */
package locationapi;

import com.baseflow.geolocator.location.FusedLocationClient$1;
import com.google.android.gms.tasks.zzw;

public interface LocationProviderClient {
    zzw requestLocationUpdates(FusedLocationClient$1 callback);
}
