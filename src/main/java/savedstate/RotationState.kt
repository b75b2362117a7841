/*
 * Carries the compass animation's two times, four angles and on flag through a parcel, after the
 * view superclass's state. The parcel constructor reads the fields in the order writeToParcel
 * writes them: two longs, four floats, then an int for the flag. A change to either side needs the
 * same change in the other.
 */
package savedstate

import android.os.Parcel
import android.os.Parcelable
import android.view.AbsSavedState
import android.view.View

/**
 * The compass view's animation state across a save and restore. A null superState stands as
 * EMPTY_STATE, since AbsSavedState refuses null.
 */
class RotationState : View.BaseSavedState {
    val time1: Long
    val time2: Long
    val angle1: Float
    val angle2: Float
    val angle0: Float
    val angleLastDrawn: Float
    val animationOn: Boolean

    constructor(superState: Parcelable?, time1: Long, time2: Long, angle1: Float, angle2: Float, angle0: Float,
                angleLastDrawn: Float, animationOn: Boolean) : super(superState ?: AbsSavedState.EMPTY_STATE) {
        this.time1 = time1
        this.time2 = time2
        this.angle1 = angle1
        this.angle2 = angle2
        this.angle0 = angle0
        this.angleLastDrawn = angleLastDrawn
        this.animationOn = animationOn
    }

    constructor(source: Parcel) : super(source) {
        time1 = source.readLong()
        time2 = source.readLong()
        angle1 = source.readFloat()
        angle2 = source.readFloat()
        angle0 = source.readFloat()
        angleLastDrawn = source.readFloat()
        // Any non-zero int reads as true; writeToParcel writes only 1 or 0.
        animationOn = source.readInt() != 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The superclass state goes first, to match super(source) reading it first in the parcel
        // constructor.
        super.writeToParcel(out, flags)
        out.writeLong(time1)
        out.writeLong(time2)
        out.writeFloat(angle1)
        out.writeFloat(angle2)
        out.writeFloat(angle0)
        out.writeFloat(angleLastDrawn)
        out.writeInt(if (animationOn) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RotationState> {
            override fun createFromParcel(source: Parcel) = RotationState(source)
            override fun newArray(size: Int) = arrayOfNulls<RotationState>(size)
        }
    }
}
