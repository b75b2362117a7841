// Stand-in for the Play services location service (not to be had here): a Binder that takes
// registrations of location updates, answers a registration's result callback and pushes
// location events to its location callback.
package com.google.android.gms.location.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import apis.ApiClient;
import app.location.CallbackResult;
import app.location.ParcelReader;
import app.location.PendingLocationUpdate;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationResult;
import parcel.ParcelWriter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleLocationManagerService extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    public final List<PendingLocationUpdate> registrations = new CopyOnWriteArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The client's registration call: a typed PendingLocationUpdate.
        if (code != ApiClient.UPDATE_LOCATIONS) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        registrations.add(ParcelReader.readParcelable(data, PendingLocationUpdate.CREATOR));
        reply.writeNoException();
        return true;
    }

    /** Answers the registration's result callback with the status. */
    public void answer(PendingLocationUpdate update, Status status) throws RemoteException {
        call(update.callbackBinder, 1, new CallbackResult(status));
    }

    /** Sends a LocationResult (code 1) or a LocationAvailability (code 2) to the location callback. */
    public void push(PendingLocationUpdate update, Parcelable event) throws RemoteException {
        call(update.listenerBinder, event instanceof LocationResult ? 1 : 2, event);
    }

    /** Tells the location callback that it is removed (code 3). */
    public void remove(PendingLocationUpdate update) throws RemoteException {
        call(update.listenerBinder, 3, null);
    }

    private static void call(IBinder target, int code, Parcelable value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(target.getInterfaceDescriptor());
            if (value != null) ParcelWriter.writeTyped(data, value);
            target.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
