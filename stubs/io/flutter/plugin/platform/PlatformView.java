// Stand-in for Flutter's PlatformView (no Flutter engine here): a native view the host embeds.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
