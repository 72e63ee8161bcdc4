package app.tasks.types;

import android.content.Context;

/**
 * Its only member returns an instance bound to a SIM subscription id.
 */
public interface TaskSchedule {
    /** The same service for another SIM subscription. */
    TaskSchedule forSubscription(Context context, int subscriptionId);
}
