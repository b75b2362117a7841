/*
 * Holds an activity's result code and optional Intent and carries them through a Parcel.
 * writeToParcel writes the code, then a 0 or 1 presence flag, then the Intent only when the flag
 * is 1; toString names the two standard codes and prints any other as a number.
 */
package activity

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelableCreator

public class ActivityResult : Parcelable {
    public val resultCode: Int
    public val data: Intent?

    public constructor(resultCode: Int, data: Intent?) {
        this.resultCode = resultCode
        this.data = data
    }

    public override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ActivityResult{resultCode=")
        // RESULT_OK and RESULT_CANCELED print as their names. Any other code prints as its
        // number.
        sb.append(
            when (this.resultCode) {
                Activity.RESULT_OK -> "RESULT_OK"
                Activity.RESULT_CANCELED -> "RESULT_CANCELED"
                else -> this.resultCode.toString()
            }
        )
        sb.append(", data=")
        sb.append(this.data)
        sb.append('}')
        return sb.toString()
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.resultCode)
        // The flag tells a reader whether an Intent follows. A reader has to take the int code,
        // then the flag, then the Intent only on 1, in that order.
        if (this.data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.data.writeToParcel(dest, flags)
        }
    }

    public companion object {
        /**
         * Android looks up this static field by name to rebuild instances from a Parcel, so it has
         * to stay a JVM field.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<ActivityResult> = ParcelableCreator(21)
    }
}
