/*
 * Wraps the inflated layout's container as a Flutter platform view. Only the container is exposed,
 * never the root. dispose detaches it from its current parent and does nothing when it has none.
 */
package flutter.bridge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.flutter.plugin.platform.PlatformView

class NativeMapView(
    context: Context,
) : PlatformView {
    val rootView = LayoutInflater.from(context).inflate(R.layout.activity_flutter, null, false)
    val container: FrameLayout = rootView.requireViewById(R.id.container)

    override fun getView(): View? {
        return container
    }

    override fun dispose() {
        (container.parent as ViewGroup?)?.removeView(container)
    }
}
