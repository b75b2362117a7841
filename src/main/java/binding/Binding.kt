package binding

import handlers.ActionHandler

/** A view bound to the handler of its actions. */
class BoundView(private val actionHandler: ActionHandler?) {
    fun getActionHandler(): ActionHandler? = actionHandler
}

/** The bound view of a binding and the resolver of its expressions. */
class BindingContext(val view: BoundView?, val resolver: Any?)
