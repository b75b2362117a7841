/*
 * Holds one map view's shared objects, each built lazily on first use and then reused. The Moshi
 * instance lives in the companion, so the whole process shares it; it reads MapEvent names,
 * falling back to MapEvent.None for unknown names, and has adapters for sources and layers.
 */
package mapsdk

import android.content.Context
import app.map.events.FillPaintProperties
import app.map.events.MapEvent
import app.map.events.MapHeadersProvider
import app.map.events.MapLazyFactory
import app.map.events.MapLogger
import app.wrapper.TaggedWrapper
import bus.WebViewEventBus
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import concurrency.AsyncRunner
import concurrency.DefaultAsyncRunner
import errors.ErrorDispatcher
import eventbus.EventBus
import render.MapRenderer
import ru.brisarex.geo.mapssdk.map.webview.JsonCircleSourceAdapter
import ru.brisarex.geo.mapssdk.map.webview.JsonFillLayerAdapter
import ru.brisarex.geo.mapssdk.map.webview.JsonGeojsonSourceAdapter
import ru.brisarex.geo.mapssdk.map.webview.JsonLineLayerAdapter
import ru.brisarex.geo.mapssdk.map.webview.JsonPolylineSourceAdapter

/** The objects one map view shares with its web view: each exists once per container. */
class DepsContainer {
    /**
     * Exposed as Lazy so callers decide when to create them; Kotlin's default lazy creates each
     * once even under concurrent first access.
     */
    val mapEventBus: Lazy<WebViewEventBus> = lazy { WebViewEventBus() }
    val asyncRunner: Lazy<AsyncRunner> = lazy { DefaultAsyncRunner() }
    val headers: Lazy<MapHeadersProvider> = lazy(MapLazyFactory.HEADERS_PROVIDER)
    /**
     * Three separate buses, so location, orientation and my-location button listeners never see
     * each other's events.
     */
    val locationEventBus: Lazy<EventBus> = lazy { EventBus() }
    val orientationEventBus: Lazy<EventBus> = lazy { EventBus() }
    val myLocationBtnEventBus: Lazy<EventBus> = lazy { EventBus() }
    /**
     * Stays null until the host sets it.
     */
    var presenter: TaggedWrapper? = null
    private val errors by lazy { ErrorDispatcher() }

    fun errorDispatcher(): ErrorDispatcher = errors

    fun createLogger(context: Context) = MapLogger(context.packageName)

    /**
     * Builds a new renderer on each call; nothing is cached.
     */
    fun renderer(context: Context) = MapRenderer()

    companion object {
        private val moshi: Moshi by lazy {
            Moshi.Builder()
                .add(MapEvent::class.java, EnumJsonAdapter.create(MapEvent::class.java).withUnknownFallback(MapEvent.None).nullSafe())
                .add(JsonCircleSourceAdapter())
                .add(JsonGeojsonSourceAdapter())
                .add(JsonPolylineSourceAdapter())
                .add(JsonLineLayerAdapter())
                .add(JsonFillLayerAdapter())
                .build()
        }

        @JvmStatic
        fun moshi(): Moshi = moshi

        @JvmStatic
        fun jsHandler(): FillPaintProperties? = null
    }
}
