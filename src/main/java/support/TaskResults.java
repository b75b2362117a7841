package support;

import apierrors.ApiFailure;
import com.google.android.gms.common.api.Status;
import taskutil.TaskSource;

public final class TaskResults {
    private TaskResults() {
    }

    /** A successful status sets the value as the result; any other fails the task with an ApiFailure. */
    public static void complete(Status status, Object value, TaskSource taskSource) {
        if (status.isSuccess()) {
            taskSource.setResult(value);
        } else {
            taskSource.setException(new ApiFailure(status));
        }
    }
}
