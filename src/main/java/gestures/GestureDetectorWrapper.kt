package gestures

import android.content.Context
import android.os.Handler
import android.view.GestureDetector

/** Holds the gesture detector that sees a map web view's touches. */
class GestureDetectorWrapper(context: Context, listener: GestureDetector.OnGestureListener, handler: Handler?) {
    val wrapped: Any = GestureDetector(context, listener, handler)
}
