package app.location;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads what the service side writes: typed objects and field headers. */
public final class ParcelReader {
    /** Written before a typed object that follows; 0 stands for null. */
    public static final int marker = 1;

    private ParcelReader() {
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == marker ? creator.createFromParcel(parcel) : null;
    }

    public static void checkFullyRead(Parcel parcel) {
        if (parcel.dataAvail() > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + parcel.dataAvail());
        }
    }

    /** The size in a header word; the long form (upper half 0xFFFF) keeps it in the next int. */
    public static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }
}
