/*
 * The three static factories are the only way to build one, each setting one of the cancelled
 * flag, the error or the result; isFaulted is derived from the error being non-null.
 */
package app.shop;

/**
 * The outcome of a piece of work: cancelled, failed with an error, or done with a result.
 */
public final class PendingTask {

    private final boolean cancelled;
    private final Exception error;
    private final Object result;

    private PendingTask(boolean cancelled, Exception error, Object result) {
        this.cancelled = cancelled;
        this.error = error;
        this.result = result;
    }

    public static PendingTask cancelled() {
        return new PendingTask(true, null, null);
    }

    /**
     * forError(null) yields a task that is neither cancelled nor faulted, since isFaulted only
     * checks the error for null.
     */
    public static PendingTask forError(Exception error) {
        return new PendingTask(false, error, null);
    }

    public static PendingTask forResult(Object result) {
        return new PendingTask(false, null, result);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFaulted() {
        return error != null;
    }

    public Exception getError() {
        return error;
    }
}
