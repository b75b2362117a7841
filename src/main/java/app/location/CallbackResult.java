/*
 * Carries the Status the service answers a call with. The parcel holds only that status:
 * writeToParcel writes it, and the creator reads it back.
 */
package app.location;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import parcelable.AbstractParcelable;

/** What the service answers a call with. */
public final class CallbackResult extends AbstractParcelable {
    public static final Creator<CallbackResult> CREATOR = new Creator<CallbackResult>() {
        public CallbackResult createFromParcel(Parcel in) {
            // Reads the status from the current position. Any typed-object marker ahead of it must
            // already be consumed, as ParcelReader.readParcelable does.
            return new CallbackResult(Status.CREATOR.createFromParcel(in));
        }

        public CallbackResult[] newArray(int size) {
            return new CallbackResult[size];
        }
    };

    public final Status status;

    public CallbackResult(Status status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        status.writeToParcel(dest, flags);
    }
}
