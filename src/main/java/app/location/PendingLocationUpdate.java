/*
 * Parcelable holding an int code, two binders, a pending intent and a tag. Its CREATOR is a
 * ParcelableCreator made with 22. writeToParcel frames the fields inside an object header, tagging
 * each field with its own id.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableCreator;
import parcel.ParcelWriter;
import parcelable.AbstractParcelable;

public final class PendingLocationUpdate extends AbstractParcelable {
    public static final Parcelable.Creator<PendingLocationUpdate> CREATOR = new ParcelableCreator(22);
    public final int code;
    public final IBinder callbackBinder;
    public final IBinder listenerBinder;
    public final PendingIntent pendingIntent;
    public final String tag;

    public PendingLocationUpdate(int code, IBinder callbackBinder, IBinder listenerBinder, PendingIntent pendingIntent, String tag) {
        this.code = code;
        this.callbackBinder = callbackBinder;
        this.listenerBinder = listenerBinder;
        this.pendingIntent = pendingIntent;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position must be passed to finishObjectHeader below, so the begin and
        // finish calls stay paired.
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Field 1 gets an explicit header of size 4, followed by the raw int, because the code is
        // written directly with parcel.writeInt.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeBinder(parcel, 2, this.callbackBinder);
        ParcelWriter.writeBinder(parcel, 3, this.listenerBinder);
        ParcelWriter.writeParcelable(parcel, 4, this.pendingIntent, flags);
        // The ids jump from 4 to 6, so no field 5 is written.
        ParcelWriter.writeString(parcel, 6, this.tag);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
