/*
 * Binder stub for IStatusCallback. On code 1 it reads a Status, checks that the parcel is fully
 * consumed, and completes the task source with that status and the Boolean fixed at construction.
 */
package app.location;

import android.os.Parcel;

import binder.BinderStub;
import com.google.android.gms.common.api.Status;
import support.TaskResults;
import taskutil.TaskSource;

public final class StatusStub extends BinderStub {
    public final Boolean value;
    public final TaskSource taskSource;

    public StatusStub(Boolean value, TaskSource taskSource) {
        super("com.google.android.gms.common.api.internal.IStatusCallback", 0);
        this.value = value;
        this.taskSource = taskSource;
    }

    @Override
    public final boolean handleTransaction(Parcel data, int code) {
        // Any code other than 1 returns false and leaves the task source pending.
        if (code != 1) {
            return false;
        }

        Status response = ParcelReader.readParcelable(data, Status.CREATOR);
        ParcelReader.checkFullyRead(data);
        TaskResults.complete(response, value, taskSource);
        return true;
    }
}
