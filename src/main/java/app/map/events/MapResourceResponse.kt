/*
 * Runs the request through the runner while the response is being constructed. It then copies the
 * status, headers, content type and body stream into the response.
 */
package app.map.events

import android.webkit.WebResourceResponse
import okhttp3.Request

/** Answers a page request with what the request runner fetched, or 502 when it failed. */
class MapResourceResponse(runner: RequestRunner, request: Request) : WebResourceResponse(null, null, null) {
    init {
        val response = runner.execute(request)
        if (response == null) {
            setStatusCodeAndReasonPhrase(502, "Bad Gateway")
        } else {
            val type = response.body?.contentType()
            // Drops content-type parameters. For "text/html; charset=utf-8", mimeType is text/html
            // and encoding is UTF-8.
            mimeType = type?.let { "${it.type}/${it.subtype}" }
            encoding = type?.charset()?.name()
            // WebResourceResponse rejects an empty reason phrase, so an empty message becomes OK
            // or Error.
            setStatusCodeAndReasonPhrase(response.code, response.message.ifEmpty { if (response.isSuccessful) "OK" else "Error" })
            // A repeated header name keeps only its last value.
            responseHeaders = response.headers.associate { it }
            data = response.body?.byteStream()
        }
    }
}
