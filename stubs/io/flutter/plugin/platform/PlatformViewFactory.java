// Stand-in for Flutter's PlatformViewFactory (no Flutter engine here): the host calls create for
// each embedded view of the type the factory is registered under.
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
