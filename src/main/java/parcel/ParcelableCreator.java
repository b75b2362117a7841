/*
 * Rebuilds one of two parcelable types, chosen by the kind given at construction. Kind 21 reads an
 * int result code, then an int and, only when that int is non-zero, an Intent. Any other kind
 * reads one headed object and walks its fields until the object's end. Fields 1, 2, 3, 4 and 6 are
 * kept, and every other field is skipped.
 */
package parcel;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import activity.ActivityResult;
import app.location.ParcelReader;
import app.location.PendingLocationUpdate;

/** Creator of kind 21, ActivityResult, or kind 22, PendingLocationUpdate (headed fields, see ParcelWriter). */
@SuppressWarnings("unchecked")
public final class ParcelableCreator<T> implements Parcelable.Creator<T> {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel in) {
        if (kind == 21) {
            return (T) new ActivityResult(in.readInt(), in.readInt() != 0 ? Intent.CREATOR.createFromParcel(in) : null);
        }
        int end = ParcelReader.readSize(in, in.readInt());
        // The body size plus the position reached after reading it gives where the object ends, so
        // a size of 40 read up to position 8 ends at 48.
        end += in.dataPosition();
        int code = 0;
        IBinder callbackBinder = null;
        IBinder listenerBinder = null;
        PendingIntent pendingIntent = null;
        String tag = null;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            int next = ParcelReader.readSize(in, header);
            next += in.dataPosition();
            switch (header & 0xFFFF) {
                case 1: code = in.readInt(); break;
                case 2: callbackBinder = in.readStrongBinder(); break;
                case 3: listenerBinder = in.readStrongBinder(); break;
                case 4: pendingIntent = PendingIntent.CREATOR.createFromParcel(in); break;
                case 6: tag = in.readString(); break;
                default: break;
            }
            // Jumping to each field's end skips unknown ids, and any bytes a known field left
            // unread.
            in.setDataPosition(next);
        }
        // Fields missing from the parcel keep their starting values, 0 and nulls.
        return (T) new PendingLocationUpdate(code, callbackBinder, listenerBinder, pendingIntent, tag);
    }

    @Override
    public T[] newArray(int size) {
        return (T[]) (kind == 21 ? new ActivityResult[size] : new PendingLocationUpdate[size]);
    }
}
