package concurrency

/** Runs a task off the main thread and delivers its result or its error on the main thread. */
interface AsyncRunner {
    fun <T> run(task: () -> T, onSuccess: (T) -> Unit, onError: (Exception) -> Unit)

    fun cancel()
}
