package app.sync;

/**
 * Told when a message upload starts, succeeds or fails.
 */
public interface SyncListener {
    void onSendStarted(SyncResult result);

    void onSendSucceeded(SyncResult result);

    void onSendFailed(SyncResult result);

    /** The remote tasks the server's answer names. */
    default void onTasksReceived(java.util.List<app.tasks.config.RemoteTaskId> tasks) {
    }

    /** The server time (or the operator's code) the server's answer holds. */
    default void onServerTime(long serverTime) {
    }
}
