package taskutil

import com.google.android.gms.tasks.Task

/** What follows a task: a value or another task. */
fun interface TaskContinuation {
    fun then(task: Task<*>): Any?
}
