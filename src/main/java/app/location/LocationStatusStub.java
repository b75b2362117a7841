/*
 * Binder stub that completes a task source from a single reply transaction. The type picks both
 * the descriptor and the parse path: type 0 pairs the settings descriptor with the
 * SettingsResponse path, and type 1 pairs the status descriptor with the Status plus Location
 * path. Any code other than 1 returns false without touching the task source.
 */
package app.location;

import android.location.Location;
import android.os.Parcel;

import binder.BinderStub;
import com.google.android.gms.common.api.Status;
import locationapi.LocationSettingsResult;
import locationapi.SettingsResponse;
import support.TaskResults;
import taskutil.TaskSource;

public final class LocationStatusStub extends BinderStub {

    public final int type;
    public final TaskSource taskSource;

    public LocationStatusStub(int type,  TaskSource taskSource) {
        // The descriptor is chosen before the field is set, straight from the constructor
        // argument. Only type 1 selects the location-status descriptor.
        super(
                type == 1 ? "com.google.android.gms.location.internal.ILocationStatusCallback" : "com.google.android.gms.location.internal.ISettingsCallbacks",
                2
        );
        this.type = type;
        this.taskSource = taskSource;
    }

    @Override
    public final boolean handleTransaction(Parcel parcel, int code) {
        switch (type) {
            case 0:
                // Settings callback
                if (code != 1) {
                    return false;
                }

                // The task completes with the status held inside the response, while the wrapped
                // LocationSettingsResult is the value.
                SettingsResponse settingsResponse = ParcelReader.readParcelable(parcel, SettingsResponse.CREATOR);
                ParcelReader.checkFullyRead(parcel);
                Status status = settingsResponse.status;
                LocationSettingsResult settingsResult = new LocationSettingsResult();
                settingsResult.response = settingsResponse;
                TaskResults.complete(status, settingsResult, taskSource);
                break;

            default:
                // Location status callback
                if (code != 1) {
                    return false;
                }

                // Status is read before Location, matching their order in the parcel. Swapping the
                // reads would parse the wrong bytes.
                Status response = ParcelReader.readParcelable(parcel, Status.CREATOR);
                Location location = ParcelReader.readParcelable(parcel, Location.CREATOR);
                ParcelReader.checkFullyRead(parcel);
                TaskResults.complete(response, location, taskSource);
                break;
        }

        // Reached only after either path has completed the task source.
        return true;
    }
}
