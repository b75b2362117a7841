/*
 * Answers arrive on a binder under the fused location provider callback descriptor.
 * handleTransaction decodes each incoming code and calls the abstract hook a subclass implements.
 */
package app.location;

import android.os.Parcel;

import binder.BinderStub;

/** Binder the service answers a call through: code 1 carries a CallbackResult, code 2 cancels. */
public abstract class ResultCallback extends BinderStub {

    public ResultCallback() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 0);
    }

    public abstract void deliverResult(CallbackResult result);

    public abstract void onCancel();

    @Override
    public final boolean handleTransaction(Parcel data, int code) {
        if (code == 1) {
            // The result is null when the leading int is not 1, so deliverResult can receive null.
            CallbackResult result = ParcelReader.readParcelable(data, CallbackResult.CREATOR);
            // Leftover bytes throw BadParcelableException before deliverResult runs.
            ParcelReader.checkFullyRead(data);
            deliverResult(result);
            return true;
        }
        if (code == 2) {
            onCancel();
            return true;
        }
        // Any other code returns false without calling either hook.
        return false;
    }
}
