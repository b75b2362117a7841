/*
 * Lets one Function1 type stand for several unrelated callbacks: kind picks the branch, and both
 * target and the invoke argument are cast to the types that branch needs. Kind 0 wires a newly
 * created map to the plugin's channel. Kind 1 renders a collection element. Kinds 2, 3 and any
 * other value pass an ad loader and a callback to a command handler.
 */
package flutter.bridge

import adapter.ListenerAdapter
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader
import com.yandex.mobile.ads.flutter.appopenad.command.CreateAppOpenAdLoaderCommandHandler
import com.yandex.mobile.ads.flutter.interstitial.command.CreateInterstitialAdLoaderCommandHandler
import com.yandex.mobile.ads.flutter.rewarded.command.CreateRewardedAdLoaderCommandHandler
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import controller.MapController

/** Runs one of several callbacks, chosen by [kind], against [target]. */
class DispatchFunction(
    val kind: Int,
    val target: Any,
) : Function1<Any?, Any?> {
    override fun invoke(other: Any?): Any? {
        when (kind) {
            0 -> {
                val mapController = other as MapController
                val plugin = target as FishingMapPlugin
                // Tells Flutter the map exists, then sends later map clicks and channel calls for
                // this controller through MapCallback and MapMethodHandler.
                plugin.channel.invokeMethod("onMapCreateListener", null, null)
                mapController.mapView.view.setOnMapClickListener(ListenerAdapter(1, MapCallback(0, plugin)))
                plugin.channel.setMethodCallHandler(MapMethodHandler(mapController, plugin))
                return Unit
            }
            1 ->
                return (other === (target as AbstractCollection<*>)).let { isSelf ->
                    if (isSelf) "(this Collection)" else other.toString()
                }
            2 -> return CreateAppOpenAdLoaderCommandHandler.a(target as AppOpenAdLoader, other as Function0<Unit>)
            3 -> return CreateInterstitialAdLoaderCommandHandler.a(target as InterstitialAdLoader, other as Function0<Unit>)
            else -> return CreateRewardedAdLoaderCommandHandler.a(target as RewardedAdLoader, other as Function0<Unit>)
        }
    }
}
