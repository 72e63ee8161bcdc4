package app.sync;

/**
 * A {@link SyncListener} whose callbacks do nothing until overridden.
 */
public abstract class SyncListenerAdapter implements SyncListener {
    @Override
    public void onSendStarted(SyncResult result) {
    }

    @Override
    public void onSendSucceeded(SyncResult result) {
    }

    @Override
    public void onSendFailed(SyncResult result) {
    }
}
