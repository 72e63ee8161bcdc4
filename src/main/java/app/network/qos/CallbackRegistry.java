package app.network.qos;

import app.executor.Threads;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to collect and notify quality of service listeners.
 */
public class CallbackRegistry {

    /**
     * The list of registered callbacks.
     */
    public List<QosRequests.QosCallback> callbacks = new ArrayList();

    /**
     * Only callbacks that are QosResultListener instances receive the data; others are skipped.
     */
    private void notifyListeners(QosData qosData) {
        for (QosRequests.QosCallback callback : callbacks) {
            if (callback instanceof QosRequests.QosResultListener) {
                ((QosRequests.QosResultListener)callback).onResult(qosData);
            }
        }
        // Each callback fires at most once; the list is emptied after every dispatch, so listeners
        // register again for the next result.
        callbacks.clear();
    }

    /**
     * @param qosData current quality of service output.
     */
    public synchronized void dispatch(QosData qosData) {
        CallbackRegistry registry = this;
        // Notification runs later on the main thread, outside this method's lock.
        Threads.mainThread().post(() -> registry.notifyListeners(qosData));
    }
}
