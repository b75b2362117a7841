/*
 * Owns one task made at construction; getTask returns that same task, and both setters act on it.
 */
package taskutil;

import com.google.android.gms.tasks.zzw;

/** Completes one task. */
public final class TaskSource {
    private final zzw<Object> task = new zzw<>();

    public zzw<Object> getTask() {
        return task;
    }

    public void setResult(Object result) {
        task.setResult(result);
    }

    public void setException(Exception exception) {
        task.e(exception);
    }
}
