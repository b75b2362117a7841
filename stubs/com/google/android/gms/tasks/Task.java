// Stand-in for Play services' Task (the library is not served here): the members this project calls.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    /** Whether the task completed with a result. */
    public abstract boolean d();

    /** The exception the task failed with, or null. */
    public abstract Exception b();

    public abstract TResult getResult();
}
