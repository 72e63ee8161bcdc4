package app.nettest.task;

/**
 * Represents one single task related to network/internet testing.
 *
 */
public abstract class NetworkTask implements Runnable {
    /**
     * Attempts to stop execution with current task.
     * You can not assume the task has stopped at this time.
     */
    public abstract void cancel();
}
