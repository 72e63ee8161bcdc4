package app.event;

import app.telephony.servicestate.ServiceStateInfo;

/**
 * Gives the current service state of the default subscription.
 */
public interface ServiceStateProvider {
    ServiceStateInfo getServiceState();
}
