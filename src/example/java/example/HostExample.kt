package example

import android.app.Activity
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import app.map.events.MapWebViewImpl
import bus.WebViewEventBus
import flutter.bridge.FishingMapPlugin
import flutter.bridge.R
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewFactory
import io.flutter.plugin.platform.PlatformViewRegistry
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import ru.rustore.geo.views.MapView
import java.io.File

/**
 * Plays the Flutter host and the map page around the plug-in under Robolectric. It attaches
 * FishingMapPlugin, lets its view factory create the map inside an activity, plays the page's
 * "created" and ready messages, then delivers each line of the file named on the command line:
 * {"method": name, "arguments": {...}} is a call on the plug-in's channel, {"event": {...}} a map
 * event the page posts to MapsMessageHandler. It prints the page the map loaded, each script the
 * map was sent (answering each, as the page would), each reply and each method sent to Dart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostExample.Page::class])
class HostExample {
    /** The page's side of the web view: keeps every script with its callback, in order. */
    @Implements(WebView::class)
    class Page : ShadowWebView() {
        val scripts = ArrayList<Pair<String, ValueCallback<String>?>>()

        @Implementation
        public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            scripts.add(script to callback)
        }
    }

    private var handler: MethodChannel.MethodCallHandler? = null
    private val factories = HashMap<String, PlatformViewFactory>()
    private val host = object : BinaryMessenger, PlatformViewRegistry {
        override fun send(channel: String, call: MethodCall, reply: MethodChannel.Result?) =
            println("dart <- ${call.method} ${call.arguments}")

        override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
            this@HostExample.handler = handler
        }

        override fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory) =
            factories.put(viewTypeId, factory) == null
    }
    private val reply = object : MethodChannel.Result {
        override fun success(result: Any?) = println("reply success $result")
        override fun notImplemented() = println("reply notImplemented")
    }
    private lateinit var web: MapWebViewImpl
    private var answered = 0

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FishingMapPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(host, host))
        val view = factories.values.single().create(activity, 0, null).view!!
        activity.setContentView(view)
        web = view.requireViewById<MapView>(R.id.map_view).view
        println("load ${shadowOf(web).lastLoadedUrl} ${shadowOf(web).lastAdditionalHttpHeaders}")
        // The controller script is read off the main thread; the page is created once it is there.
        while (web.scriptBody.isEmpty()) idle()
        page(WebViewEventBus.CREATED)
        page("""{"type":"load"}""")
        for (line in File(System.getProperty("example.calls")).readLines().filter { it.isNotBlank() }) {
            println("> $line")
            val item = JSONObject(line)
            if (item.has("event")) page(item.getJSONObject("event").toString())
            else handler!!.onMethodCall(MethodCall(item.optString("method", null), toJava(item.opt("arguments"))), reply)
            answerScripts()
        }
    }

    private fun page(message: String) {
        (shadowOf(web).getJavascriptInterface("MapsMessageHandler") as WebViewEventBus).postMessage(message)
        answerScripts()
    }

    /**
     * Answers each script the map runs, in order. Marker images come from the map's worker, so this
     * goes on until a task queued there behind them has run, for up to 10 s.
     */
    private fun answerScripts() {
        val scripts = Shadow.extract<Page>(web).scripts
        var markersDone = false
        web.asyncRunner.run({}, { markersDone = true }, {})
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (answered < scripts.size) {
                val (script, callback) = scripts[answered++]
                println("page <- " + if (script.length > 300) script.take(60) + "... (${script.length} chars)" else script)
                callback?.onReceiveValue("null")
            } else if (markersDone || System.currentTimeMillis() > deadline) {
                return
            }
        }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    /** Arguments as Flutter's codec hands them over: maps, lists, strings, numbers, null. */
    private fun toJava(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWithTo(HashMap()) { toJava(value.get(it)) }
        is JSONArray -> (0 until value.length()).mapTo(ArrayList()) { toJava(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("example.calls", args.getOrElse(0) { "src/example/calls.jsonl" })
            val result = JUnitCore.runClasses(HostExample::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
