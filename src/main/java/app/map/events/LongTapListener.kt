/*
 * Forwards a long press on the view to the map script as a `controller.longTap` call, with touch
 * pixels converted to density-independent units.
 */
package app.map.events

import android.view.GestureDetector
import android.view.MotionEvent
import app.map.commands.ResultHandler

class LongTapListener(
    private val map: MapWebViewImpl,
    private val density: Float
) : GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent) {
        map.enqueue(
            ScriptCommand(
                script = "controller.longTap([${e.x.div(density.toDouble())},${e.y.div(density.toDouble())}]);",
                resultCallback = ResultHandler.Nothing
            )
        )
    }
}
