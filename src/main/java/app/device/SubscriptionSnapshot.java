package app.device;

/**
 * The SIM subscriptions active when it was taken.
 */
public class SubscriptionSnapshot {
    public final int activeCount;
    public final boolean multiSim;

    public SubscriptionSnapshot(int activeCount) {
        this.activeCount = activeCount;
        this.multiSim = activeCount > 1;
    }
}
