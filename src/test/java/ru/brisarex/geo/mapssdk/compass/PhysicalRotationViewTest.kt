/*
 * Tests PhysicalRotationView's rotation animation, which is driven by drawing. Each draw moves the
 * view's rotation from angle1 toward the target angle0, using the last two frame times. The
 * animation stops when a step is tiny or the clock has not moved. startAt seeds a run with two
 * timestamps 16 ms apart. Saved state is checked by round-tripping it through a Parcel and
 * restoring it into a fresh view with the same id.
 */
package ru.brisarex.geo.mapssdk.compass

import android.graphics.Canvas
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import savedstate.RotationState

@RunWith(RobolectricTestRunner::class)
class PhysicalRotationViewTest {
    /**
     * The id is what saveHierarchyState and restoreHierarchyState key the state by, here 7.
     */
    private fun newView() = PhysicalRotationView(RuntimeEnvironment.getApplication(), null).apply { id = 7 }
    private val view = newView()
    private val canvas = Canvas()

    private fun fields(v: PhysicalRotationView) =
        listOf(v.time1, v.time2, v.angle1, v.angle2, v.angle0, v.angleLastDrawn, v.animationOn)

    private fun startAt(angle: Float, target: Float) {
        view.angle1 = angle; view.angle2 = angle; view.angleLastDrawn = angle; view.angle0 = target
        view.time1 = System.currentTimeMillis() - 16; view.time2 = view.time1 - 16
        view.animationOn = true
    }

    @Test
    fun turnsTowardTargetUntilSettledAndSurvivesSaveAndRestore() {
        startAt(30f, 90f)
        // A gap of a second is stepped as 0.25 s, and the frame it starts from lies in the past.
        view.time1 -= 1000
        view.draw(canvas)
        assertTrue(view.time2 < view.time1)
        var last = 30f
        // Each frame must not turn backward; the loop is capped at 5000 frames in case the
        // animation never stops.
        for (frame in 0 until 5000) {
            if (!view.animationOn) break
            Thread.sleep(1)
            view.draw(canvas)
            assertTrue(view.rotation >= last)
            last = view.rotation
        }
        assertFalse(view.animationOn)
        // The rotation settles past 60 degrees and never overshoots the 90-degree target.
        assertTrue(last > 60f && last <= 90f)

        view.animationOn = true
        val states = SparseArray<Parcelable>()
        view.saveHierarchyState(states)
        val parcel = Parcel.obtain()
        states[7].writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Rebuilding the state from the parcel checks that every animation field is written and
        // read back.
        states.put(7, RotationState.CREATOR.createFromParcel(parcel))
        val restored = newView()
        restored.restoreHierarchyState(states)
        assertEquals(fields(view), fields(restored))
        states.put(7, View.BaseSavedState.EMPTY_STATE)
        // Restoring a plain base state in place of a RotationState throws.
        assertThrows(ClassCastException::class.java) { restored.restoreHierarchyState(states) }
    }

    @Test
    fun stopsOnTinyStepOrRepeatedTimestampAndShowsAngleWhenIdle() {
        view.angle1 = 12f
        view.draw(canvas)
        // When idle, draw shows angle1 as the rotation.
        assertEquals(12f, view.rotation)

        startAt(40f, 40f)
        view.draw(canvas)
        assertFalse(view.animationOn)
        // A run already at its target stops at once and leaves the shown rotation unchanged.
        assertEquals(12f, view.rotation)

        startAt(40f, 90f)
        do {
            view.animationOn = true
            val now = System.currentTimeMillis()
            view.time1 = now
            view.draw(canvas)
        } while (System.currentTimeMillis() != now)
        assertFalse(view.animationOn)
    }
}
