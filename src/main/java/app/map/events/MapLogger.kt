package app.map.events

import android.util.Log

/** Debug log of a map: the native side's steps and the page's log lines. */
class MapLogger(private val tag: String) {
    fun log(message: String) {
        Log.d(tag, message)
    }
}
