/*
 * A WebView that hosts a JavaScript map. initialize loads the map page, wires the JavaScript
 * interfaces and the event bus, and hands the reading of the controller script from assets to an
 * AsyncRunner. When the page reports it was created, onMapEvent evaluates createMap and runs the
 * controller once both steps are done; the ready event then releases queued commands. enqueue
 * merges commands into the queue through each queued command's reducer, and runNextCommand
 * evaluates them one at a time, with CommandResultCallback chaining the next. Dependencies come
 * lazily from the parent MapView's container, and release makes pending callbacks no-ops.
 */
package app.map.events

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import app.map.state.LoadedEvent as MapViewCreatedEvent
import app.map.state.MapViewEvent
import app.map.state.ReadyEvent as MapViewReadyEvent
import bus.WebViewEventBus
import concurrency.AsyncRunner
import config.ViewConfig as MapConfigProvider
import errors.ErrorDispatcher
import java.io.IOException
import java.util.LinkedList
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import mapsdk.DepsContainer
import mapsdk.MapHost as DepsContainerOwner
import mapsdk.MapSdkSettings
import ru.rustore.geo.views.MapView

@SuppressLint("SetJavaScriptEnabled")
abstract class MapWebView : WebView {
    /**
     * Set by the ready event or by fireReadyOnce after a load error; runNextCommand does nothing
     * while it is false.
     */
    var ready = false
    var onReady: (() -> Unit)? = null

    /**
     * Set by release; each callback checks it first and returns, so results arriving later are
     * dropped.
     */
    var destroyed = false
    var readyRequested = false

    /**
     * True while a queued command is being evaluated. enqueue starts the queue only when it is
     * false, and CommandResultCallback clears it once the queue is empty.
     */
    var loaded = false
    var queue: LinkedList<ScriptCommand> = LinkedList()

    val config: MapConfigProvider

    constructor(context: Context, config: MapConfigProvider) : super(context) {
        this.config = config
    }

    constructor(context: Context, attrs: AttributeSet, config: MapConfigProvider) : super(context, attrs) {
        this.config = config
    }

    fun onMapEvent(event: MapViewEvent) {
        if (event is MapViewCreatedEvent && !ready) {
            val mapConfig = MapSdkSettings.current
            val params = mapConfig.params
            val center = params.center
            val script = "var map = createMap({" +
                    "accessToken: '${mapConfig.accessToken}'," +
                    "baseApiUrl: 'https://geo.rustore.ru'," +
                    "center: [${center.lng}, ${center.lat}]," +
                    "style: '${params.style.url}'," +
                    "zoom: ${params.zoom}});"
            val command = ScriptCommand(script, CommandReducer(1), null)
            val scriptUnread = scriptBody.isEmpty()
            val onSuccess = {
                if (!destroyed) {
                    readyRequested = true
                    if (scriptUnread) runScript()
                }
            }
            evaluateJavascript(script, EvaluationCallback(this, onSuccess, command))
            // Runs the controller script now if it has already been read. Otherwise it runs once
            // readyRequested is set: here if it was read meanwhile, else from applyScript.
            runScript()
            return
        }
        if (event is MapViewReadyEvent) {
            val onReady = onReady
            onReady?.invoke()
            this.onReady = null
            webViewEventBus.unsubscribe(this::onMapEvent)
            // Set before runNextCommand, which does nothing while ready is false; onReady was
            // cleared above, so it fires at most once.
            ready = true
            runNextCommand()
            // initializes the logger
            logger
        }
    }

    /**
     * Subscribes to the bus before loading the page so the created and ready events reach
     * onMapEvent. The lazy dependencies used here throw if the view's parent is not a
     * MapView-backed container.
     */
    fun initialize(onReady: () -> Unit) {
        webViewEventBus.subscribe(this::onMapEvent)
        settings.javaScriptEnabled = true

        val currentMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
            if (J4.d_2.u("ALGORITHMIC_DARKENING")) {
                val webSettings = settings
                if (!r0.m_2.a.b()) {
                    throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                }
                (q0.b_2.a(webSettings).c as WebSettingsBoundaryInterface).setAlgorithmicDarkeningAllowed(true)
            }
            if (J4.d_2.u("FORCE_DARK")) {
                if (J4.d_2.u("FORCE_DARK_STRATEGY")) {
                    val webSettings = settings
                    if (!r0.m_2.c.b()) {
                        throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                    }
                    (q0.b_2.a(webSettings).c as WebSettingsBoundaryInterface).setForceDarkBehavior(1)
                }
                val webSettings = settings
                val forceDarkFeature = r0.m_2.b
                if (forceDarkFeature.a()) {
                    webSettings.forceDark = WebSettings.FORCE_DARK_ON
                } else {
                    if (!forceDarkFeature.b()) {
                        throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                    }
                    (q0.b_2.a(webSettings).c as WebSettingsBoundaryInterface).setForceDark(WebSettings.FORCE_DARK_ON)
                }
                setBackgroundColor(Color.BLACK)
            }
        }

        addJavascriptInterface(webViewEventBus, "MapsMessageHandler")
        // initializes the headers provider
        headersProvider
        val baseUrl = "https://tiles.geo.rustore.ru/mobile.html"
        // The same X-Maps-Platform header is added to every request that MapWebViewClient
        // forwards.
        loadUrl(baseUrl, mapOf("X-Maps-Platform" to "android"))
        webViewClient = MapWebViewClient(this)
        addJavascriptInterface(jsLogger, "LoggerHandler")
        this.onReady = onReady

        // An IOException is logged and yields an empty string, which leaves scriptBody empty, so
        // runScript then evaluates nothing.
        val readScript = {
            val reader = assetReader
            try {
                val stream = reader.context.assets.open("MapController.js")
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                stream.close()
                String(bytes, Charsets.UTF_8)
            } catch (e: IOException) {
                Log.e("AssetsReader failed", e.toString())
                ""
            }
        }

        // Stores the source and runs it at once only if createMap has already succeeded; otherwise
        // onMapEvent runs it later.
        val applyScript = { script: String ->
            if (!destroyed) {
                scriptBody = script
                if (readyRequested) runScript()
            }
        }

        val scriptLogError = { scriptLoadException: Exception ->
            // reports the error and logs it
            errorDispatcher
            val logger = logger
            val message = "MapWebView: $scriptLoadException"
            errorDispatcher.logError(scriptLoadException)
            logger.log(message)
        }

        asyncRunner.run(
            readScript,
            applyScript,
            scriptLogError
        )
    }

    /**
     * Holds the controller source between reading and execution. It is empty when the source is
     * not read yet, when reading failed, or after a successful run, because runScript clears it
     * then.
     */
    var scriptBody: String = ""

    /**
     * Does nothing when the body is empty. The body is cleared only when the evaluation result
     * arrives and the view is still alive.
     */
    fun runScript() {
        if (scriptBody.isNotEmpty()) {
            val script = scriptBody
            val command = ScriptCommand(script, CommandReducer(1), null)
            val onSuccess = {
                if (!destroyed) {
                    val message = "InitializeController: $scriptBody"
                    logger.log(message)
                    scriptBody = ""
                }
            }
            evaluateJavascript(script, EvaluationCallback(this, onSuccess, command))
        }
    }

    /**
     * Marks the view destroyed first so callbacks already in flight return early, then detaches
     * from the page and the bus and cancels the pending asset work.
     */
    open fun release() {
        destroyed = true
        removeJavascriptInterface("MapsMessageHandler")
        webViewEventBus.unsubscribe(this::onMapEvent)
        asyncRunner.cancel()
    }

    /**
     * Each dependency below is resolved on first use from the parent's DepsContainer; the !!
     * throws NullPointerException if the view has no such parent at that moment.
     */
    private val asyncRunner: AsyncRunner by lazy {
        findDepsContainer(this)!!.asyncRunner.value
    }

    private val assetReader: AssetReader by lazy {
        val deps = findDepsContainer(this)!!
        AssetReader(context, deps.errorDispatcher())
    }

    private val webViewEventBus: WebViewEventBus by lazy {
        findDepsContainer(this)!!.mapEventBus.value
    }

    /**
     * The container lookup only checks that a container exists. Its result is discarded, and a new
     * MapEventListeners supplies the bitmaps that MapWebViewClient serves.
     */
    val schemeHandler: MapEventListeners by lazy {
        findDepsContainer(this)!!
        MapEventListeners()
    }

    private val errorDispatcher: ErrorDispatcher by lazy {
        findDepsContainer(this)!!.errorDispatcher()
    }

    private val logger: MapLogger by lazy {
        findDepsContainer(this)!!.createLogger(context)
    }

    private val jsLogger: JsMessageLogger by lazy {
        JsMessageLogger(logger)
    }

    /**
     * The shared MapLazyFactory instances act as initializers under synchronized lazy mode, so
     * concurrent first accesses create a single instance.
     */
    private val headersProvider: MapHeadersProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED, MapLazyFactory.HEADERS_PROVIDER)

    private val mapCommandsReducer: MapCommandsReducer by lazy(LazyThreadSafetyMode.SYNCHRONIZED, MapLazyFactory.MAP_COMMANDS_REDUCER)

    private val requestRunner: RequestRunner by lazy {
        val deps = findDepsContainer(this)!!
        RequestRunner(
            RequestClient(RequestSource()),
            deps.headers.value,
            deps.errorDispatcher(),
        )
    }

    fun enqueue(vararg commands: ScriptCommand) {
        for (command in commands) {
            // initializes the commands reducer
            mapCommandsReducer
            val oldQueue = queue
            var merged = false
            // Every queued command's reducer is offered the new command. A command merged into any
            // queued entry is not appended; an empty queue always appends.
            val reduced = oldQueue.map { queued ->
                val result = queued.reducer.reduce(queued, command)
                if (result != queued) merged = true
                result
            }
            // For example, with queue [A, B] and a new command C: if A's reducer returns A but B's
            // returns a different B2, the queue becomes [A, B2] without C. If both return their
            // own entry, it becomes [A, B, C]. The check uses !=, so an equal copy counts as
            // unchanged.
            val newQueue = LinkedList(reduced)
            if (!merged) {
                newQueue.add(command)
            }
            queue = newQueue
        }
        // Starts draining only when no command is in flight; otherwise CommandResultCallback
        // continues the chain. Before the map is ready, commands just accumulate.
        if (!loaded) runNextCommand()
    }

    fun runNextCommand() {
        if (ready) {
            val command = queue.poll()
            if (command != null) {
                loaded = true
                val msg = "runQueue, command: " + command.javaClass.name
                logger.log(msg)
                val callback = CommandResultCallback(this, command)
                evaluateJavascript(command.script, callback)
            }
        }
    }

    companion object {
        @JvmStatic
        fun findDepsContainer(webView: MapWebView): DepsContainer? {
            val parent = webView.parent
            val owner = if (parent is DepsContainerOwner) parent else null
            return if (owner != null) (owner as MapView).depsContainer else null
        }

        @JvmStatic
        fun getAssetReaderOf(webView: MapWebView): AssetReader {
            return webView.assetReader
        }

        @JvmStatic
        fun getErrorDispatcherOf(webView: MapWebView): ErrorDispatcher {
            return webView.errorDispatcher
        }

        @JvmStatic
        fun getLoggerOf(webView: MapWebView): MapLogger {
            return webView.logger
        }

        @JvmStatic
        fun getRequestRunnerOf(webView: MapWebView): RequestRunner {
            return webView.requestRunner
        }

        /**
         * MapWebViewClient calls this on load failures so the caller's onReady still fires once.
         * Unlike the ready event, it neither unsubscribes from the bus nor starts the queue, but
         * commands enqueued afterwards run because ready is now true.
         */
        @JvmStatic
        fun fireReadyOnce(webView: MapWebView) {
            if (!webView.ready) {
                webView.ready = true
                webView.onReady?.invoke()
                webView.onReady = null
            }
        }
    }
}
