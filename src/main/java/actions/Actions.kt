package actions

import binding.BindingContext
import binding.BoundView
import handlers.ActionHandler

/** An action a view runs. */
class Action

/** Runs an action through the handler it is given. */
class ActionRunner {
    /** Whether a handler took the action. */
    fun run(view: BoundView?, resolver: Any?, action: Action, reason: String, handler: ActionHandler?): Boolean =
        handler?.handleAction(action, view, resolver, reason) ?: false
}

/** Runs the actions of clicks in a binding. */
class ClickDispatcher(val bindingContext: BindingContext, val actionRunner: ActionRunner = ActionRunner())
