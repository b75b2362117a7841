package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/** Local side of a binder interface: checks the caller's interface token and hands each call to handleTransaction. */
public abstract class BinderStub extends Binder implements IInterface {
    protected BinderStub(String descriptor, int kind) {
        attachInterface(this, descriptor);
    }

    /** Handles call {@code code}; false when the code is unknown. */
    public abstract boolean handleTransaction(Parcel data, int code);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(getInterfaceDescriptor());
        boolean handled = handleTransaction(data, code);
        if (handled) {
            reply.writeNoException();
        }
        return handled;
    }
}
