package app.map.events

import android.webkit.ValueCallback
import app.map.events.ScriptCommand as MapCommand

class EvaluationCallback(val owner: MapWebView, val onSuccess: () -> Unit, val command: MapCommand) : ValueCallback<String> {
    override fun onReceiveValue(s: String) {
        // After release, neither onSuccess nor the command callback runs.
        if (owner.destroyed) return
        onSuccess()
        command.callback?.invoke(s)
    }
}
