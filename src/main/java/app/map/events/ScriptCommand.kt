package app.map.events

/** One queued JavaScript call. callback gets the evaluateJavascript result. */
class ScriptCommand(
    val script: String,
    val reducer: CommandReducer = CommandReducer(1),
    resultCallback: ((String) -> Unit)? = null
) {
    val callback = resultCallback
}
