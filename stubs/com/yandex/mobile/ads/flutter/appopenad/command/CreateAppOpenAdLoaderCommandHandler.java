// Stand-in for the ad plug-in's command handler (no ad SDK here): a runs the handler's callback
// for the loader it was given and returns the callback's result.
package com.yandex.mobile.ads.flutter.appopenad.command;

import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateAppOpenAdLoaderCommandHandler {
    public static Object a(AppOpenAdLoader loader, Function0<Unit> callback) {
        return callback.invoke();
    }
}
