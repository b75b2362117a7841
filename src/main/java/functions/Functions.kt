package functions

/** A function or method found by name for a call's arguments. */
class FunctionSpec(val name: String, val isMethod: Boolean, val argCount: Int)

/** Looks functions and methods up; the host hands it in. */
interface FunctionProvider {
    fun findFunction(name: String, args: ArrayList<*>): FunctionSpec

    fun findMethod(name: String, args: ArrayList<*>): FunctionSpec
}
