// Stand-in for the geolocator plug-in's location callback (that plug-in is the host and is not
// served here). Like the callback type it extends there, its methods do nothing until overridden.
package com.baseflow.geolocator.location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public class FusedLocationClient$1 {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
