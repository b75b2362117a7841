package app.map.events

import android.webkit.JavascriptInterface

/** The page's "LoggerHandler": relays its log lines to the map's logger. */
class JsMessageLogger(private val logger: MapLogger) {
    @JavascriptInterface
    fun postMessage(message: String) {
        logger.log(message)
    }
}
