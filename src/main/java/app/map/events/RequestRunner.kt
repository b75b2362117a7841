package app.map.events

import errors.ErrorDispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** Builds the HTTP client for page requests. */
class RequestSource {
    fun build() = OkHttpClient()
}

class RequestClient(source: RequestSource) {
    val client = source.build()
}

/** Runs a page request with the provider's extra headers. A failed request is reported and gives null. */
class RequestRunner(
    private val client: RequestClient,
    private val headersProvider: MapHeadersProvider,
    private val errorDispatcher: ErrorDispatcher,
) {
    fun execute(request: Request): Response? {
        val builder = request.newBuilder()
        for ((name, value) in headersProvider.headers) builder.addHeader(name, value)
        return try {
            client.client.newCall(builder.build()).execute()
        } catch (e: IOException) {
            errorDispatcher.logError(e)
            null
        }
    }
}
