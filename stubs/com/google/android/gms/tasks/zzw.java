// Stand-in for Play services' task implementation (the library is not served here): completes once
// with a result, an exception or a cancel, and then runs the listeners queued on b.
package com.google.android.gms.tasks;

public final class zzw<TResult> extends Task<TResult> {
    public final zzr<TResult> b = new zzr<>();
    /** Canceled. */
    public volatile boolean d;
    private volatile boolean complete;
    private TResult result;
    private Exception exception;

    @Override
    public boolean d() {
        return complete && !d && exception == null;
    }

    @Override
    public Exception b() {
        return exception;
    }

    @Override
    public TResult getResult() {
        return result;
    }

    public void setResult(TResult value) {
        result = value;
        finish();
    }

    public void e(Exception failure) {
        exception = failure;
        finish();
    }

    public void cancel() {
        d = true;
        finish();
    }

    /** Runs the queued listeners if the task is already complete. */
    public void i() {
        if (complete) b.b(this);
    }

    private void finish() {
        complete = true;
        b.b(this);
    }
}
