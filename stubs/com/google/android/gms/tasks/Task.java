// Stand-in for Google Play services Tasks (play-services-tasks, not served by any registry here): only what this project calls.
package com.google.android.gms.tasks;

import android.app.Activity;

/** A finished task: either a result or an exception. Listeners are called at once. */
public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<T>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Returns the result, or throws the task's exception when it is an exceptionType. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        throw new IllegalStateException(exception);
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
