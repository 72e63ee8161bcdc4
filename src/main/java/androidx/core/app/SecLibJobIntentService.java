package androidx.core.app;

import app.comms.Logger;

public abstract class SecLibJobIntentService extends JobIntentService {
    // Dequeueing may fail with a SecurityException; no work item is returned then
    @Override
    public JobIntentService.GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            Logger.error("SecLibJobIntentService", "dequeueWorkException" + e.toString());
        }
        // Returning null tells JobIntentService there is no more work, so processing stops.
        return null;
    }
}
