package errors

import android.util.Log
import java.util.Collections

/** Error sink of a map: keeps every error it is given and logs it. Errors may come from any thread. */
class ErrorDispatcher {
    val errors: MutableList<Throwable> = Collections.synchronizedList(ArrayList())

    fun logError(e: Throwable) {
        errors.add(e)
        Log.w("ErrorDispatcher", e.message, e)
    }
}
