package app.core.meter;

import telephony.signal.CellSignal;

/**
 * Told of each signal strength of the serving cell and of each service state change.
 */
public interface SignalListener {
    void onSignalChanged(CellSignal signal, int subscriptionId);

    void onServiceChanged(int serviceStateOld, int dataConnectivity, int dataServiceState);
}
