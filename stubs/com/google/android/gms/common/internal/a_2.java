// Stand-in for Play services' client of a bound service (the library is not served here). The host
// hands it the service binder through connect(); q() gives the service interface built by n().
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public abstract class a_2 {
    private volatile IInterface service;

    public a_2(Context context, Looper looper, int serviceId, Object settings, Object onConnected, Object onFailed) {
    }

    /** Minimum service version. */
    public abstract int d();

    /** The service interface for a binder. */
    public abstract IInterface n(IBinder binder);

    /** Features the client needs. */
    public abstract Object[] o();

    /** Service descriptor. */
    public abstract String r();

    /** Action that starts the service. */
    public abstract String s();

    /** Drops what the client registered once the connection is gone. */
    public abstract void u();

    public abstract boolean v();

    public void connect(IBinder binder) {
        service = n(binder);
    }

    public void disconnect() {
        u();
        service = null;
    }

    /** The connected service. */
    public IInterface q() {
        return service;
    }
}
