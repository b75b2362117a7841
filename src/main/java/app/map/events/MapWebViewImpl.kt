/*
 * Hosts the map inside a web view and drives it by queuing JavaScript calls on a `controller`
 * object, each built as a ScriptCommand and handed to enqueue. Events coming back through
 * webViewEventBus land in dispatchMapEvent. It records the latest camera, zoom and bearing states
 * in mapState and forwards each event to the listeners in eventListeners, one per SimpleMapEvent
 * kind. The bearing, center, bounds, scale and zoom getters read only that recorded state.
 * dispatchMapEvent is subscribed only by addMapReadyListener, and release removes that
 * subscription. Marker images are built through asyncRunner rather than inline.
 */
package app.map.events

import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.GestureDetector
import android.view.MotionEvent
import app.map.state.BearingState
import app.map.state.CameraState
import app.map.state.MapViewEvent
import app.map.state.ZoomState
import app.wrapper.TaggedWrapper
import bus.WebViewEventBus
import adapter.ListenerAdapter
import callbacks.TaskFinisher
import com.squareup.moshi.Moshi
import concurrency.AsyncRunner
import concurrency.DefaultAsyncRunner
import controller.MapController
import config.ViewConfig
import defaults.MapDefaults
import encoding.Base64Encoder
import engine.MapEngine
import errors.ErrorDispatcher
import factory.EventFactory
import gestures.GestureDetectorWrapper
import mapdata.CircleSource
import mapdata.Layer
import mapdata.LayerType
import mapdata.RawSource
import mapdata.Source
import markers.MarkerImageCallback
import common.IdMatcher as LayerIdPredicate
import model.LatLng
import model.LatLngBounds
import model.MapLocation
import marker.Marker
import render.MapRenderer
import ru.rustore.geo.views.MapView
import java.util.ArrayList
import java.util.LinkedHashMap

class MapWebViewImpl : MapWebView {
    private var currentLocation: MapLocation? = null

    /**
     * The JavaScript default marker color until setCurrentLocationMarkerColor changes it.
     */
    private var currentLocationBaseColorHex = "#2688EB"
        set(value) {
            // A script is queued only when the color really changes, so setting "#2688EB" while it
            // is already current sends nothing to the page.
            if (field != value) {
                field = value
                enqueue(
                    ScriptCommand(
                        "controller.setupCurrentLocationMarker('" + value + "');",
                        CommandReducer(0),
                        null
                    )
                )
            }
        }

    val pendingSources = ArrayList<Any>()
    val layers = ArrayList<Layer>()
    val pendingMarkers = ArrayList<Any>()
    /**
     * Each slot stays null until the first event of its kind arrives. dispatchMapEvent replaces
     * the holder with a copy that changes one slot and keeps the other two.
     */
    var mapState = LastMapEventsHolder(null, null, null)
    val defaultZoom = MapDefaults.initialCamera.zoom
    var sourcesLoaded = false
    /**
     * Keyed by event kind, so setting a listener replaces the previous one of that kind. Iteration
     * follows insertion order, which decides the order listeners hear an event.
     */
    val eventListeners = LinkedHashMap<SimpleMapEvent, Any>()
    /**
     * Has to be assigned before the first touch reaches onTouchEvent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var detector: GestureDetectorWrapper

    val bearing: Double?
        get() {
            return mapState.rotate?.bearing
        }
    val centerCoordinates: LatLng?
        get() {
            // Built from the latitude and longitude of the last CameraState; null until one has
            // arrived.
            val event = mapState.move
            if (event != null) {
                return LatLng(event.latitude, event.longitude)
            }
            return null
        }
    val mapBounds: LatLngBounds?
        get() {
            return mapState.move?.bounds
        }
    val mapScale: Double?
        get() {
            return mapState.zoom?.scale
        }
    val zoom: Double?
        get() {
            val event = mapState.zoom
            // Unlike the other getters, zoom is never null: before any ZoomState it falls back to
            // the initial camera zoom from MapDefaults.
            return if (event != null) {
                event.zoom
            } else {
                defaultZoom
            }
        }

    val webViewEventBus: WebViewEventBus
    val asyncRunner: AsyncRunner
    val engine: MapEngine
    val errorDispatcher: ErrorDispatcher
    val jsonConverter: TaggedWrapper
    val mapRenderer: MapRenderer
    val eventFactory: EventFactory
    val sourceEncoder: Base64Encoder

    constructor(
        context: Context,
        webViewEventBus: WebViewEventBus,
        asyncRunner: AsyncRunner,
        engine: MapEngine,
        errorDispatcher: ErrorDispatcher,
        jsonConverter: TaggedWrapper,
        cameraConfig: FillPaintProperties?,
        renderer: MapRenderer,
        viewConfig: ViewConfig,
        eventFactory: EventFactory,
        frameTracer: FillPaintProperties?,
        sourceEncoder: Base64Encoder
    ) : super(context, viewConfig) {
        this.webViewEventBus = webViewEventBus
        this.asyncRunner = asyncRunner
        this.engine = engine
        this.errorDispatcher = errorDispatcher
        this.jsonConverter = jsonConverter
        this.mapRenderer = renderer
        this.eventFactory = eventFactory
        this.sourceEncoder = sourceEncoder
    }

    /**
     * Takes the same dependencies plus the AttributeSet, which it passes to the base view, for the
     * layout-inflation path.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        webViewEventBus: WebViewEventBus,
        asyncRunner: AsyncRunner,
        engine: MapEngine,
        errorDispatcher: ErrorDispatcher,
        jsonConverter: TaggedWrapper,
        cameraConfig: FillPaintProperties?,
        renderer: MapRenderer,
        viewConfig: ViewConfig,
        eventFactory: EventFactory,
        frameTracer: FillPaintProperties?,
        sourceEncoder: Base64Encoder
    ) : super(context, attrs, viewConfig) {
        this.webViewEventBus = webViewEventBus
        this.asyncRunner = asyncRunner
        this.engine = engine
        this.errorDispatcher = errorDispatcher
        this.jsonConverter = jsonConverter
        this.eventFactory = eventFactory
        this.mapRenderer = renderer
        this.sourceEncoder = sourceEncoder
    }

    override fun destroy() {
        (asyncRunner as DefaultAsyncRunner).cancel()
        super.destroy()
    }

    /** Starts the map; once it is ready, listener gets the controller of the MapView holding this view. */
    fun addMapReadyListener(listener: (MapController) -> Unit) {
        // Subscribing before initialize starts the map means events sent during startup already
        // reach dispatchMapEvent. The parent must be a MapView, or the cast fails when the ready
        // callback runs.
        webViewEventBus.subscribe(::dispatchMapEvent)
        initialize { listener(MapController(parent as MapView)) }
    }

    /** Records the camera state the event carries, then hands the event to every listener. */
    fun dispatchMapEvent(event: MapViewEvent) {
        when (event) {
            is CameraState -> mapState = mapState.copy(move = event)
            is ZoomState -> mapState = mapState.copy(zoom = event)
            is BearingState -> mapState = mapState.copy(rotate = event)
        }
        // Copying the values first lets a listener replace listeners during dispatch without a
        // ConcurrentModificationException. Each stored value is called as a one-argument function,
        // so every adapter put into the map must be one.
        eventListeners.values.toList().forEach { (it as (Any?) -> Unit)(event) }
    }

    override fun release() {
        // A fresh bound reference is used here. It matches the one subscribed because Kotlin
        // references to the same function on the same receiver are equal.
        webViewEventBus.unsubscribe(::dispatchMapEvent)
        super.release()
    }

    public fun addLayer(layer: Layer) {
        // The when covers both LayerType values, so a new value will not compile until it gets a
        // name here.
        val layerType = when (layer.type) {
            mapdata.LayerType.FILL -> "fill"
            mapdata.LayerType.LINE -> "line"
        }

        val paintProps = FillPaintProperties.buildProperties(layer)
        // jsonConverter must wrap a Moshi instance. The paint properties go out as one JSON object
        // string inside the script.
        val adapter = (this.jsonConverter.value as Moshi).adapter(Map::class.java)
        val json = adapter.toJson(paintProps)

        // For a LINE layer "roads" on source "s1", this queues controller.addLayer('roads', 's1',
        // 'line', '<json>');.
        this.enqueue(
            ScriptCommand(
                "controller.addLayer('" +
                        layer.id +
                        "', '" +
                        layer.sourceId +
                        "', '" +
                        layerType +
                        "', '" +
                        json +
                        "');",
                CommandReducer(1),
                null
            )
        )
    }

    public fun removeLayer(layerId: String) {
        // The local layer list is pruned before the removal command is queued.
        layers.removeAll(LayerIdPredicate(layerId, 1))
        enqueue(
            ScriptCommand(
                "controller.removeLayer('" + layerId + "');",
                CommandReducer(1),
                null
            )
        )
    }

    public fun addSource(source: Source, listener: (Any?) -> Unit) {
        when (source) {
            is RawSource -> {
                val sourceId = source.id
                val data = source.data

                val callback = ByteDataEncoder(listener, source)

                enqueue(
                    ScriptCommand(
                        "controller.addSource('" +
                                Base64.encodeToString(data, Base64.NO_WRAP) +
                                "', '" +
                                sourceId +
                                "', " +
                                "false" +
                                ");",
                        CommandReducer(1),
                        callback
                    )
                )
            }
            is CircleSource -> {
                val location = source.center
                val sourceId = source.id

                val callback = ByteDataEncoder(source, listener)

                // Longitude goes first in the array. A center at latitude 55.75, longitude 37.62
                // with id "c1" becomes controller.addCircleSource([37.62, 55.75], <radius>, 100,
                // 'c1');.
                enqueue(
                    ScriptCommand(
                        "controller.addCircleSource([" + location.longitude + ", " + location.latitude + "], " + source.radius + ", 100, '" + sourceId + "');",
                        CommandReducer(1),
                        callback
                    )
                )
            }
        }
    }

    public fun addMarker(marker: Marker) {
        // The marker image is built asynchronously. run gets this factory, then
        // MarkerImageCallback with the marker's id and location, then TaskFinisher keyed by the
        // icon resource id.
        val markerFactory =
            MarkerImageFactory(this, marker.icon.resourceId, marker.id, marker.style)
        val callback = MarkerImageCallback(
            this,
            marker.id,
            marker.location,
            1
        )

        val errorHandler = TaskFinisher(
            marker.icon.resourceId,
            1,
            this
        )

        // This cast throws ClassCastException if the injected runner is not a DefaultAsyncRunner.
        val asyncRunner = this.asyncRunner as DefaultAsyncRunner
        asyncRunner.run(markerFactory, callback, errorHandler)
    }

    public fun setCurrentLocation(mapLocation: MapLocation) {
        // A location equal to the last one set queues nothing, so repeated identical fixes do not
        // reach the page. The comparison uses MapLocation's equals.
        if (currentLocation == mapLocation) {
            return
        }

        currentLocation = mapLocation
        enqueue(
            ScriptCommand(
                "controller.setCurrentLocation([" + mapLocation.longitude + ", " + mapLocation.latitude + "], " + mapLocation.zoom + ", " + mapLocation.accuracy + ", null);",
                CommandReducer(0),
                null
            )
        )
    }

    public fun setCurrentLocationHidden(hidden: Boolean) {
        // Kotlin prints the Boolean as true or false, which is also a JavaScript literal.
        enqueue(
            ScriptCommand(
                "controller.setCurrentLocationHidden(" + hidden + ");",
                CommandReducer(0),
                null
            )
        )
    }

    public fun setDriveMode(enabled: Boolean) {
        enqueue(
            ScriptCommand(
                "controller.setDriveMode(" + enabled + ");",
                CommandReducer(1),
                null
            )
        )
    }

    public fun setMapCommonEventsListener(listener: (Any?) -> Unit) {
        this.eventListeners[SimpleMapEvent.COMMON] = MapEventMapper(
            listener,
            0
        )
    }

    public fun setOnClusterClickListener(onClickListener: (Any?) -> Unit) {
        this.eventListeners[SimpleMapEvent.CLUSTER_CLICK] = MapEventMapper(
            onClickListener,
            1
        )
    }

    public fun setOnMapClickListener(onClickListener: (Any?, Any?) -> Unit) {
        this.eventListeners[SimpleMapEvent.MAP_CLICK] = MapEventDispatcher(
            onClickListener,
            0
        )
    }

    public fun setOnMapLongClickListener(onClickListener: (Any?, Any?) -> Unit) {
        this.eventListeners[SimpleMapEvent.MAP_LONG_CLICK] = MapEventDispatcher(
            onClickListener,
            1
        )
    }

    public fun setOnMapMoveListener(onMoveListener: (Any?, Any?, Any?) -> Unit) {
        val simpleEvent = SimpleMapEvent.MAP_MOVE
        // LinkedHashMap keeps an existing key's slot on put. Removing first moves the new move
        // listener to the end of the dispatch order.
        this.eventListeners.remove(simpleEvent)
        this.eventListeners[simpleEvent] = ListenerAdapter(
            7,
            onMoveListener
        )
    }

    public fun setOnMarkerClickListener(onClickListener: (Any?, Any?) -> Unit) {
        this.eventListeners[SimpleMapEvent.MARKER_CLICK] = MapEventDispatcher(
            onClickListener,
            2
        )
    }

    public fun setOnZoomChangedListener(listener: (Any?, Any?) -> Unit) {
        val simpleEvent = SimpleMapEvent.ZOOM_CHANGED
        // Removed first for the same reason, so the new zoom listener is called after all the
        // others.
        this.eventListeners.remove(simpleEvent)
        this.eventListeners[simpleEvent] = MapEventDispatcher(
            listener,
            3
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The gesture detector gets the event first. If it consumes it, the base view never sees
        // that event.
        val result = (detector.wrapped as GestureDetector).onTouchEvent(event)
        if (result) {
            return true
        }
        return super.onTouchEvent(event)
    }

    public fun getCurrentLocationMarkerColor(): String {
        // Returns the stored value, which can be ahead of what the page shows while the queued
        // script is pending.
        return currentLocationBaseColorHex
    }

    public fun setCurrentLocationMarkerColor(hex: String) {
        // Goes through the property setter, so an unchanged color queues no script.
        currentLocationBaseColorHex = hex
    }
}
