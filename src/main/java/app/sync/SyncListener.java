package app.sync;

/**
 * Told when a message upload starts, succeeds or fails.
 */
public interface SyncListener {
    void onSendStarted(SyncResult result);

    void onSendSucceeded(SyncResult result);

    void onSendFailed(SyncResult result);
}
