/*
 * Copies the outcome of a finished task onto another task. When task.d() is true the result is
 * set. Otherwise a non-null task.b() is passed to result.e, and failing both, result is cancelled.
 */
package taskutil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.zzw;

/** Completes another task the way the task it listens to completed. */
public final class ContinuationListener implements OnCompleteListener<Object> {
    public final zzw<Object> result;

    public ContinuationListener(zzw<Object> result) {
        this.result = result;
    }

    @Override
    public void onComplete(Task<Object> task) {
        if (task.d()) {
            result.setResult(task.getResult());
        } else if (task.b() != null) {
            result.e(task.b());
        } else {
            result.cancel();
        }
    }
}
