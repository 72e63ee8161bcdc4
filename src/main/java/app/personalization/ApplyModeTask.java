/*
 * Sync listener built by PersonalizationManager.apply; when its report starts sending, it calls
 * manager.save with the listener and the mode that apply already changed, which persists the list
 * and notifies the listener.
 */
package app.personalization;

import app.sync.SyncListenerAdapter;
import app.sync.SyncResult;
import net.evtedor.context.StateListener;

public class ApplyModeTask extends SyncListenerAdapter {
    public final PersonalizationManager manager;
    public final StateListener listener;
    public final PersonalizationMode mode;

    public ApplyModeTask(PersonalizationManager manager,
                         StateListener listener,
                         PersonalizationMode mode) {
        this.manager = manager;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void onSendStarted(SyncResult status) {
        manager.save(listener, mode);
    }
}
