package app.map.commands

/** What to do with a command's result. */
sealed class ResultHandler : (String) -> Unit {
    /** Ignores the result. */
    object Nothing : ResultHandler() {
        override fun invoke(result: String) = Unit
    }
}
