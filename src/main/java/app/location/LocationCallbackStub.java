/*
 * Binder stub that turns incoming location-callback transactions into events on the held
 * ListenerHolder's dispatcher. Code 1 carries a LocationResult, code 2 a LocationAvailability and
 * code 3 a removal notice; any other code returns false so the transaction goes unhandled. Each
 * payload read is followed by a check that the parcel was fully consumed. Removal can also be
 * triggered from outside through notifyRemoved.
 */
package app.location;

import android.os.Parcel;

import binder.BinderStub;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import listeners.ListenerHolder;
import locationapi.LocationCallbackInterface;
import app.wrapper.TaggedWrapper;

public final class LocationCallbackStub extends BinderStub implements LocationCallbackInterface {

    public static final int NO_FLAGS = 0;

    public final ListenerHolder handler;

    public LocationCallbackStub(ListenerHolder handler) {
        super("com.google.android.gms.location.ILocationCallback", 2);
        this.handler = handler;
    }

    @Override
    public final boolean handleTransaction(Parcel parcel, int code) {
        ListenerHolder holder = this.handler;
        // The nested checks map the codes as follows: 3 leads to notifyRemoved, 2 to an
        // availability event and 1 to a result event. For example, code 4 falls through all three
        // checks and returns false.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    return false;
                } else {
                    this.notifyRemoved();
                    return true;
                }
            } else {
                LocationAvailability availability = ParcelReader.readParcelable(parcel, LocationAvailability.CREATOR);
                ParcelReader.checkFullyRead(parcel);
                // LocationNotifier kind 0 carries the availability; kind 1, used by notifyRemoved,
                // carries this stub itself.
                holder.getDispatcher().dispatch(new LocationNotifier(0, availability));
                return true;
            }
        } else {
            LocationResult result = ParcelReader.readParcelable(parcel, LocationResult.CREATOR);
            ParcelReader.checkFullyRead(parcel);
            // Results go through TaggedWrapper kind 29, not LocationNotifier.
            holder.getDispatcher().dispatch(new TaggedWrapper(29, result));
            return true;
        }
    }

    /**
     * Dispatches through the same holder as incoming transactions.
     * LocationResultCallbackAdapter.onCancel also calls this method, so a cancel and a code 3
     * transaction produce the same event.
     */
    public final void notifyRemoved() {
        this.handler.getDispatcher().dispatch(new LocationNotifier(1, this));
    }
}
