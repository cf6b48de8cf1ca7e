// Stand-in for Play services' Task: an already completed result (a value, or an exception, and
// whether it was cancelled).
package com.google.android.gms.tasks;

public class Task<T> {

    private final T result;
    private final Exception exception;
    private final boolean canceled;

    public Task(T result, Exception exception, boolean canceled) {
        this.result = result;
        this.exception = exception;
        this.canceled = canceled;
    }

    public boolean isSuccessful() {
        return exception == null && !canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Exception getException() {
        return exception;
    }

    /** Returns the value, or throws the failure: as X when it is one, otherwise wrapped. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
