/*
 * Hosts a map inside a FrameLayout: a web view that renders the map, with a watermark image
 * layered over it. The constructor pulls event buses, a runner and other helpers from its
 * dependency container and builds the web view from them. It reuses or creates a presenter that
 * ties the web view to location, orientation and my-location-button events. Attaching to a window
 * registers a map-ready listener, long-tap detection and event forwarding, then resumes the web
 * view. Detaching pauses and releases it. getMapAsync hands callers the controller as soon as the
 * ready listener has delivered it.
 */
package ru.rustore.geo.views

import gestures.GestureDetectorWrapper

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import factory.EventFactory as MapWebChromeClient
import encoding.Base64Encoder
import engine.MapEngine as ContextHolder
import controller.MapController
import flutter.bridge.DispatchFunction
import config.ViewConfig as ExternalEventHandler
import mapsdk.DepsContainer
import mapsdk.MapHost
import mapsdk.MapSdkSettings
import mapsdk.WatermarkPositions
import mylocation.MyLocationBtnHandler
import app.wrapper.TaggedWrapper
import watermark.WatermarkParams
import watermark.WatermarkView
import app.map.events.LongTapListener
import app.map.events.FillPaintProperties as MapJsHandler
import app.map.events.MapWebView
import app.map.events.MapWebViewImpl

import java.lang.ref.WeakReference

import ru.rustore.geo.R

/**
 * [FrameLayout], содержащий карту
 */

class MapView : FrameLayout, MapHost {

    /**
     * Контейнер зависимостей [MapView]
     */
    internal val depsContainer: DepsContainer = DepsContainer()
    /**
     * Holds the web view that the view getter and the attach/detach hooks reach through
     * presenter.webView.
     */
    private val presenter: TaggedWrapper
    /**
     * Stays null until the web view reports the map ready. It also gates the one-time wiring in
     * onAttachedToWindow.
     */
    private var mapController: MapController? = null
    /**
     * At most one pending callback from getMapAsync, invoked and cleared when the controller
     * arrives.
     */
    private var eventsHolder: DispatchFunction? = null

    private var attrs: AttributeSet? = null

    /**
     * Конструктор View для использования в xml-разметке
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
    ) : super(context, attrs) {
        val viewContext = this.context
        val viewAttrs: AttributeSet? = attrs
        val externalEventHandler = ExternalEventHandler()

        val deps = depsContainer
        val mapEventBus = deps.mapEventBus.value
        val asyncRunner = deps.asyncRunner.value
        val contextHolder = ContextHolder(WeakReference(viewContext))
        val errorDispatcher = deps.errorDispatcher()
        val jsonWrapper = TaggedWrapper(27, DepsContainer.moshi())
        val jsHandler = DepsContainer.jsHandler()
        val renderer = deps.renderer(viewContext)
        val chromeClient = MapWebChromeClient()
        val webJsHandler = MapJsHandler()
        val sourceEncoder = Base64Encoder()
        // Forwarding the XML attributes lets the web view read its own layout attributes. The
        // other overload is used without them.
        val webView = if (viewAttrs != null) {
            MapWebViewImpl(
                viewContext,
                viewAttrs,
                mapEventBus,
                asyncRunner,
                contextHolder,
                errorDispatcher,
                jsonWrapper,
                jsHandler,
                renderer,
                externalEventHandler,
                chromeClient,
                webJsHandler,
                sourceEncoder,
            )
        } else {
            MapWebViewImpl(
                viewContext,
                mapEventBus,
                asyncRunner,
                contextHolder,
                errorDispatcher,
                jsonWrapper,
                jsHandler,
                renderer,
                externalEventHandler,
                chromeClient,
                webJsHandler,
                sourceEncoder,
            )
        }

        // A presenter already stored in the container is reused. Otherwise one is built here and
        // saved back, so the container keeps the first one created.
        var presenter = deps.presenter
        if (presenter == null) {
            val locationEventBus = deps.locationEventBus.value
            val orientationEventBus = deps.orientationEventBus.value
            val presenterLogger = deps.errorDispatcher()
            val myLocationBtnEventBus = deps.myLocationBtnEventBus.value
            val myLocationBtnHandler = MyLocationBtnHandler()
            // Translates the configured mode's ordinal into the handler's numeric mode: ordinal 0
            // becomes 2, 1 stays 1, and 2 becomes 3. Any other ordinal throws.
            myLocationBtnHandler.mode = when (MapSdkSettings.current.myLocationMode.ordinal) {
                0 -> 2
                1 -> 1
                2 -> 3
                else -> throw NoWhenBranchMatchedException()
            }
            // From here on, my-location-button events on this bus reach the handler.
            myLocationBtnEventBus.listeners.add(myLocationBtnHandler::onMyLocationBtnEvent)
            presenter = TaggedWrapper(
                webView,
                locationEventBus,
                orientationEventBus,
                presenterLogger,
                myLocationBtnHandler,
            )
            deps.presenter = presenter
        }
        this.presenter = presenter

        val watermark = if (viewAttrs != null) {
            WatermarkView(this.context, viewAttrs, 0).apply {
                setImageResource(R.drawable.ic_watermark)
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                // Raising the elevation makes the watermark draw above the web view inside this
                // FrameLayout.
                elevation = resources.getDimension(R.dimen.fab_margin)
                layoutParams = params
            }
        } else {
            WatermarkView(this.context).apply {
                setImageResource(R.drawable.ic_watermark)
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                elevation = resources.getDimension(R.dimen.fab_margin)
                layoutParams = params
            }
        }

        // The web view is added first so it is the bottom child, with the watermark stacked above
        // it.
        addView(webView)
        val watermarkParams = getWatermarkParams()
        val watermarkWidthPx = resources.getDimension(R.dimen.watermark_width).toInt()
        val watermarkHeightPx = resources.getDimension(R.dimen.watermark_height).toInt()
        // The watermark gets a fixed size from dimension resources, while its corner and margins
        // come from the SDK settings.
        addView(
            watermark,
            LayoutParams(
                watermarkWidthPx,
                watermarkHeightPx,
                watermarkParams.gravity,
            ).apply {
                setMargins(
                    watermarkParams.marginLeft,
                    watermarkParams.marginTop,
                    watermarkParams.marginRight,
                    watermarkParams.marginBottom,
                )
            }
        )
        // Keeps the constructor's attributes in a field.
        this.attrs =attrs
    }

    /**
     * Chooses the corner from MapSdkSettings and applies the same resource margin on all four
     * sides. For example, TOP_START gives Gravity.TOP or Gravity.START with equal left, top, right
     * and bottom margins.
     */
    private fun getWatermarkParams(): WatermarkParams {
        val position = MapSdkSettings.current.watermark.position
        val gravity = when (position) {
            WatermarkPositions.BOTTOM_END -> Gravity.BOTTOM or Gravity.END
            WatermarkPositions.BOTTOM_START -> Gravity.BOTTOM or Gravity.START
            WatermarkPositions.TOP_END -> Gravity.TOP or Gravity.END
            WatermarkPositions.TOP_START -> Gravity.TOP or Gravity.START
            else -> throw NoWhenBranchMatchedException()
        }
        val margin = resources.getDimension(R.dimen.watermark_margin).toInt()
        // к базовому отступу из ресурсов добавляется 0dp
        return WatermarkParams(
            gravity,
            (Resources.getSystem().displayMetrics.density * 0f).toInt() + margin,
            (Resources.getSystem().displayMetrics.density * 0f).toInt() + margin,
            (Resources.getSystem().displayMetrics.density * 0f).toInt() + margin,
            (0f * Resources.getSystem().displayMetrics.density).toInt() + margin,
        )
    }

    /** The web view this map view hosts. */
    val view: MapWebViewImpl
        get() = presenter.webView as MapWebViewImpl

    /** Hands the map's controller to callback once the map is ready, or now if it already is. */
    fun getMapAsync(callback: DispatchFunction) {
        // If the controller is already known, the callback runs synchronously. Otherwise it is
        // stored, replacing any earlier pending callback.
        mapController?.let { callback(it) } ?: run { eventsHolder = callback }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Wiring happens only while no controller has been received. Every attach still ends with
        // onResume.
        if (mapController == null) {
            val webView = presenter.webView as MapWebViewImpl
            // Once the map is ready, the controller is cached for later getMapAsync calls. It is
            // then given to the pending callback, and that slot is cleared so the callback runs
            // only once.
            webView.addMapReadyListener { controller: MapController ->
                this.mapController = controller
                eventsHolder?.invoke(controller)
                eventsHolder = null
            }
            webView.isLongClickable = true
            // Events published on the web view's own bus are routed back into its onMapEvent
            // handler.
            webView.webViewEventBus.subscribe((webView as MapWebView)::onMapEvent)
            val density = webView.context.resources.displayMetrics.density
            // Long taps are detected with the screen density supplied, presumably to convert
            // between pixels and density-independent units.
            webView.detector = GestureDetectorWrapper(webView.context, LongTapListener(webView, density), null)
        }
        (presenter.webView as MapWebViewImpl).onResume()
    }

    /**
     * The web view is paused and released before the framework's detach logic runs.
     */
    override fun onDetachedFromWindow() {
        (presenter.webView as MapWebViewImpl).onPause()
        (presenter.webView as MapWebViewImpl).release()
        super.onDetachedFromWindow()
    }
}
