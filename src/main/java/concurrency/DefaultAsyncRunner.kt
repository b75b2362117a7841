package concurrency

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs tasks one after another on a worker thread. After cancel, tasks are dropped and no result is delivered. */
class DefaultAsyncRunner : AsyncRunner {
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var cancelled = false

    override fun <T> run(task: () -> T, onSuccess: (T) -> Unit, onError: (Exception) -> Unit) {
        if (cancelled) return
        executor.execute {
            val deliver = try {
                val result = task()
                Runnable { onSuccess(result) }
            } catch (e: Exception) {
                Runnable { onError(e) }
            }
            handler.post { if (!cancelled) deliver.run() }
        }
    }

    override fun cancel() {
        cancelled = true
        executor.shutdownNow()
        handler.removeCallbacksAndMessages(null)
    }
}
