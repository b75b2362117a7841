package handlers

import actions.Action
import binding.BoundView

/** Takes the actions of a bound view; the host hands it in. */
fun interface ActionHandler {
    fun handleAction(action: Action, view: BoundView?, resolver: Any?, reason: String): Boolean
}
