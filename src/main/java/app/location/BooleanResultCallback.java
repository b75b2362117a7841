/*
 * Passes the delivered status and Boolean.TRUE to TaskResults.complete for the held task source.
 * Cancelling does nothing, so a cancelled callback leaves the task source untouched.
 */
package app.location;

import support.TaskResults;
import taskutil.TaskSource;

public final class BooleanResultCallback extends ResultCallback {

    public final TaskSource taskSource;

    public BooleanResultCallback(TaskSource taskSource) {
        super();
        this.taskSource = taskSource;
    }

    @Override
    public final void deliverResult(CallbackResult values) {
        TaskResults.complete(values.status, Boolean.TRUE, taskSource);
    }

    @Override
    public final void onCancel() {
    }
}
