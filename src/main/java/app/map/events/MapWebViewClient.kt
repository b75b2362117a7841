/*
 * Handles the map page's WebView traffic. Each load error handler marks the view ready through
 * fireReadyOnce, so the caller's onReady still fires, and reports an IOException to the error
 * dispatcher. shouldInterceptRequest serves "mapssdk" URLs as PNGs from in-memory bitmaps and
 * sends other requests, with the platform header added, through the view's RequestRunner. Every
 * handler does nothing once the view is destroyed.
 */
package app.map.events

import android.net.http.SslError
import android.os.Message
import android.util.Base64
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.graphics.Bitmap
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import okhttp3.Request

class MapWebViewClient(val owner: MapWebView) : WebViewClient() {

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if (owner.destroyed) return
        if (view != null) {
            val html = "<html><body><div style=\"display: table; width: 100%; height: 100%\">" +
                "<div style=\"display: table-cell; vertical-align: middle; height: 100px; border: 1px solid white\"></div></div></body></html>"
            val encoded = Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING)
            view.loadData(encoded, "text/html", "base64")
        }
        MapWebView.fireReadyOnce(owner)
        // reports the error to the error dispatcher
        MapWebView.getErrorDispatcherOf(owner).logError(IOException("$errorCode $description: $failingUrl"))
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (owner.destroyed) return
        MapWebView.fireReadyOnce(owner)
        // reports the error to the error dispatcher
        MapWebView.getErrorDispatcherOf(owner).logError(IOException("HTTP ${errorResponse?.statusCode}: ${request?.url}"))
    }

    @Suppress("DEPRECATION")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (owner.destroyed) return
        MapWebView.fireReadyOnce(owner)
        // reports the error to the error dispatcher
        MapWebView.getErrorDispatcherOf(owner).logError(IOException("SSL error: $error"))
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        if (owner.destroyed) return
        MapWebView.fireReadyOnce(owner)
        // reports the error to the error dispatcher
        MapWebView.getErrorDispatcherOf(owner).logError(IOException("Too many redirects"))
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (owner.destroyed || request == null) return null
        val url = request.url.toString()
        // The substitute error page loaded above is a base64 data URL; returning null lets the
        // WebView load it itself.
        if (url.startsWith("data:text/html;base64")) return null
        if (url.contains("mapssdk")) {
            val schemeHandler = owner.schemeHandler
            val uri = request.url
            return try {
                // the first query parameter holds the bitmap id
                val id = uri.getQueryParameter(uri.queryParameterNames.first())!!.toInt()
                val bitmap = schemeHandler.bitmaps.get(id)
                val output = ByteArrayOutputStream()
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, output)
                val byteArray = output.toByteArray()
                val inputStream = ByteArrayInputStream(byteArray)
                WebResourceResponse(
                    "image/png", "utf-8", 200, "OK",
                    mapOf("Access-Control-Allow-Origin" to "*"),
                    inputStream,
                )
            } catch (e: Throwable) {
                null
            }
        }
        // Any request not answered above is rebuilt for OkHttp: the WebView's headers are copied
        // first, then X-Maps-Platform is added.
        val requestRunner = MapWebView.getRequestRunnerOf(owner)
        val builder = Request.Builder()
        builder.url(request.url.toString())
        for ((name, value) in request.requestHeaders) {
            builder.addHeader(name, value)
        }
        for ((name, value) in mapOf("X-Maps-Platform" to "android")) {
            builder.addHeader(name, value)
        }
        return MapResourceResponse(requestRunner, builder.build())
    }
}
