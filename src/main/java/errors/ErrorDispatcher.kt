package errors

import android.util.Log

/** Error sink of a map: logs each error it is given. Errors may come from any thread. */
class ErrorDispatcher {
    fun logError(e: Throwable) {
        Log.w("ErrorDispatcher", e.message, e)
    }
}
