package app.map.events

/**
 * Decides how a new command joins the queue. kind 1 never merges. kind 0 lets the new command
 * replace a queued one that calls the same controller function.
 */
class CommandReducer(val kind: Int) {
    fun reduce(queued: ScriptCommand, new: ScriptCommand): ScriptCommand =
        if (kind == 0 && function(queued.script) == function(new.script)) new else queued

    private fun function(script: String) = script.substringBefore('(')
}
