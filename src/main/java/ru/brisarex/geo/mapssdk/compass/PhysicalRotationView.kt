/*
 * Swings an image toward the target angle angle0 with damped, pendulum-like motion, taking one
 * integration step per draw. While animationOn is set, onDraw derives the new angle from the two
 * previous ones and the frame intervals, applies it as rotation and calls invalidate for the next
 * frame. It stops when a step moves less than 0.01 degrees, when two frames share a timestamp, or
 * on detach. Times, angles and the flag round-trip through RotationState.
 */
package ru.brisarex.geo.mapssdk.compass

import kotlin.math.roundToInt
import android.content.Context
import android.graphics.Canvas
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.ImageView
import savedstate.RotationState
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class PhysicalRotationView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs, 0) {
    var time1: Long = 0
    var time2: Long = 0
    var angle1 = 0f //invariant: draw(angle1)
    var angle2 = 0f
    var angle0 = 0f
    var angleLastDrawn = 0f
    var animationOn = false
    var inertiaMoment = 0.1f
    var alphaExt = 10f
    var mB = 1000f

    override fun onDetachedFromWindow() {
        animationOn = false
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (animationOn) {
            val now = System.currentTimeMillis()
            if (now != time1) {
                var dt = (now - time1) / 1000f
                // Caps the step at 250 ms and moves time1 so the next interval matches; after a
                // 400 ms stall dt becomes 0.25.
                if (dt > 0.25f) {
                    dt = 0.25f
                    time1 = now - (0.25f * 1000).roundToInt()
                }
                var dt2 = (time1 - time2) / 1000f
                if (dt2 > 0.25f) dt2 = 0.25f
                // Solves inertiaMoment·(θ−2·angle1+angle2)/(dt·dt2) + alphaExt·(θ−angle1)/dt =
                // mB·sin(angle0−angle1) for θ; with the defaults and dt = dt2 = 0.25, alpha is 1.6
                // and h is 40.
                val alpha = inertiaMoment / dt / dt2
                val h = alphaExt / dt
                val right = mB * (sin(Math.toRadians(angle0.toDouble())) * cos(Math.toRadians(angle1.toDouble())) -
                        cos(Math.toRadians(angle0.toDouble())) * sin(Math.toRadians(angle1.toDouble()))).toFloat()
                val angle = (h * angle1 + alpha * (2f * angle1 - angle2) + right) / (h + alpha)
                angle2 = angle1
                angle1 = angle
                time2 = time1
                time1 = now
                if (abs(angleLastDrawn - angle) < 0.01f) {
                    animationOn = false
                } else {
                    angleLastDrawn = angle1
                    rotation = angleLastDrawn
                }
            } else {
                // Equal timestamps would make dt zero, so the animation stops instead of dividing
                // by it.
                animationOn = false
            }
        } else {
            rotation = angle1
        }
        super.onDraw(canvas)
        if (animationOn) invalidate()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val rState = state as RotationState
        super.onRestoreInstanceState(rState.superState)
        time1 = rState.time1
        time2 = rState.time2
        angle1 = rState.angle1
        angle2 = rState.angle2
        angle0 = rState.angle0
        angleLastDrawn = rState.angleLastDrawn
        animationOn = rState.animationOn
    }

    override fun onSaveInstanceState(): Parcelable? {
        return RotationState(super.onSaveInstanceState(), time1, time2, angle1, angle2, angle0, angleLastDrawn, animationOn)
    }
}
