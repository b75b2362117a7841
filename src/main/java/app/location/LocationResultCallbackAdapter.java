package app.location;

import support.TaskResults;
import taskutil.TaskSource;

public final class LocationResultCallbackAdapter extends ResultCallback {

    public final TaskSource taskSource;
    public final LocationCallbackStub listener;

    public LocationResultCallbackAdapter(TaskSource taskSource, LocationCallbackStub listener) {
        super();
        this.taskSource = taskSource;
        this.listener = listener;
    }

    @Override
    public final void deliverResult(CallbackResult values) {
        // The task completes with the status only. Its result value is always null.
        TaskResults.complete(values.status, null, taskSource);
    }

    @Override
    public final void onCancel() {
        // Cancellation reports the listener as removed and leaves the task untouched.
        listener.notifyRemoved();
    }
}
