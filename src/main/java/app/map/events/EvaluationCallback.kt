/*
 * Result handler for scripts run outside the queue: unless the view is destroyed, runs onSuccess
 * first, then the command's callback.
 */
package app.map.events

import android.webkit.ValueCallback

class EvaluationCallback(val owner: MapWebView, val onSuccess: () -> Unit, val command: ScriptCommand) : ValueCallback<String> {
    override fun onReceiveValue(result: String) {
        if (owner.destroyed) return
        onSuccess()
        command.callback?.invoke(result)
    }
}
