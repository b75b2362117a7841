/*
 * Handles a queued command's script result: passes it to the command's callback, then starts the
 * next queued command or clears the in-flight flag.
 */
package app.map.events

import android.webkit.ValueCallback

class CommandResultCallback(
    val owner: MapWebView,
    val command: ScriptCommand,
) : ValueCallback<String> {
    override fun onReceiveValue(result: String) {
        if (owner.destroyed) return
        command.callback?.invoke(result)
        if (owner.queue.isNotEmpty()) {
            owner.runNextCommand()
        } else {
            owner.loaded = false
        }
    }
}
