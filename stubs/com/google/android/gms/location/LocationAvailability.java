// Stand-in for Play services' LocationAvailability (the library is not served here): one flag.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class LocationAvailability implements Parcelable {
    public static final Creator<LocationAvailability> CREATOR = new Creator<LocationAvailability>() {
        public LocationAvailability createFromParcel(Parcel in) {
            return new LocationAvailability(in.readInt() != 0);
        }

        public LocationAvailability[] newArray(int size) {
            return new LocationAvailability[size];
        }
    };

    private final boolean available;

    public LocationAvailability(boolean available) {
        this.available = available;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The stub writes a bare int, unlike Play services, which parcels several status fields.
        dest.writeInt(available ? 1 : 0);
    }
}
