package app.core.meter;

import app.telephony.servicestate.ServiceStateInfo;

/**
 * Told of each service state of a subscription.
 */
public interface MeterSink {
    void onServiceState(ServiceStateInfo state, int subscriptionId);
}
