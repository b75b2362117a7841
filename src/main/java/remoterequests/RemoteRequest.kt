package remoterequests

import android.os.Parcel
import parcelable.AbstractParcelable

/** A settings check: whether the user is always asked, and whether Bluetooth is needed. */
class RemoteRequest(val alwaysShow: Boolean, val needBle: Boolean) : AbstractParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (alwaysShow) 1 else 0)
        dest.writeInt(if (needBle) 1 else 0)
    }
}
