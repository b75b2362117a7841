package flutter.bridge

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import ru.rustore.geo.views.MapView

/**
 * The plug-in: Dart talks to it on the "fishing_map" channel, and embeds its map as views of
 * type "fishing_map_view". Calls are handled once the map is ready (see [DispatchFunction]).
 */
class FishingMapPlugin : FlutterPlugin {
    lateinit var channel: MethodChannel

    // Ids go inside single-quoted scripts, so none holds a quote.
    val locationMarkerId = "location"
    val fishingPlaceMarkerId = "fishing_place"
    val fishingPlaceLayerId = "fishing_place_layer"
    val fishingPlaceSourceId = "fishing_place_source"
    val fishingPlaceRadius = 5.0
    val fishingPlaceColor = "#1E88E5"
    val targetBitePlaceMarkerId = "target_bite_place"
    val selectedBitePlaceMarkerId = "selected_bite_place"
    val nearestBitePlaceMarkerPrefix = "nearest_bite_place"

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "fishing_map")
        binding.platformViewRegistry.registerViewFactory(
            "fishing_map_view",
            object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
                    NativeMapView(context).also {
                        it.container.requireViewById<MapView>(R.id.map_view).getMapAsync(DispatchFunction(0, this@FishingMapPlugin))
                    }
            },
        )
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
