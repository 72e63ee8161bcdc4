/*
 * Runnable that, when run, has the target monitor build a ticket for a fixed service level and
 * time, then passes that ticket to the same monitor's logMessage.
 */
package app.telephony.servicestate;

/** passes a timestamped service level transition to the monitor */
public final class StateUpdateTask implements Runnable {
    public final ServiceStateMonitor target;
    public final ServiceLevel state;
    public final long timestamp;

    @Override
    public void run() {
        this.target.logMessage(this.target.buildTicket(this.state, this.timestamp));
    }

    public StateUpdateTask(ServiceStateMonitor target, ServiceLevel state, long timestamp) {
        this.target = target;
        this.state = state;
        this.timestamp = timestamp;
    }
}
