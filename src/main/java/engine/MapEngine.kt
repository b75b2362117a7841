package engine

import android.content.Context
import java.lang.ref.WeakReference

/** Holds the view's context weakly, so marker images can be built on a worker thread. */
class MapEngine(val contextReference: WeakReference<Context>)
