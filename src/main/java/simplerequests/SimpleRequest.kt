package simplerequests

import android.os.Parcel
import parcelable.AbstractParcelable

/** Body of a one-way call: a named value. */
class SimpleRequest(val name: String, val value: Int) : AbstractParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(value)
    }
}
