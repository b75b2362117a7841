package runnables

import appset.AppSetIdSource
import taskutil.TaskSource

/** Kind 11, the only kind: looks the app set ID up locally into the task source. */
class TaggedRunnable(val first: Any?, val second: Any?, kind: Int, flag: Boolean) : Runnable {
    override fun run() {
        (first as AppSetIdSource).lookupLocally(second as TaskSource)
    }
}
