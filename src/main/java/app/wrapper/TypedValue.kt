package app.wrapper

/** A value of one type, and the check that another value has that type. */
interface TypedValue {
    fun getTypedValue(): Any?

    fun isValid(value: Any): Boolean
}
