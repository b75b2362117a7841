// Stand-in for Play services' task listener queue (the library is not served here).
package com.google.android.gms.tasks;

import java.util.ArrayDeque;

public final class zzr<TResult> {
    private final ArrayDeque<OnCompleteListener<TResult>> queue = new ArrayDeque<>();

    public synchronized void c(OnCompleteListener<TResult> listener) {
        queue.add(listener);
    }

    /** Runs each queued listener once, outside the lock. */
    void b(Task<TResult> task) {
        while (true) {
            OnCompleteListener<TResult> listener;
            synchronized (this) {
                listener = queue.poll();
            }
            if (listener == null) return;
            listener.onComplete(task);
        }
    }
}
