package app.executor;

/**
 * Cancellable allows to cancel an already scheduled task.
 */
public interface Cancellable {
    /**
     * Cancel the task.
     */
    void cancel();
}
