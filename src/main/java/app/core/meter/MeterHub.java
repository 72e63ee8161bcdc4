package app.core.meter;

import app.meter.ChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the SDK's cell meters: those told when the meters start and stop, and those told of the cell,
 * signal and service changes the meters see while they run.
 */
public class MeterHub {

    /** The listeners of one kind. */
    public static class Listeners<T> {
        public final List<T> items = new CopyOnWriteArrayList<>();

        public void attach(T listener) {
            if (!items.contains(listener)) {
                items.add(listener);
            }
        }

        public void detach(T listener) {
            items.remove(listener);
        }
    }

    public final Listeners<MeterListener> cellListeners = new Listeners<>();
    public final Listeners<ChangeListener> changeListeners = new Listeners<>();
    public final Listeners<SignalListener> signalListeners = new Listeners<>();

    /** Stops telling the meter listener of signal and service changes. */
    public void detach(MeterListener listener) {
        signalListeners.items.remove(listener);
    }

    public void start(MeterEvent.Payload payload) {
        for (MeterListener listener : cellListeners.items) {
            listener.onMeterStart(payload);
        }
    }

    public void stop(MeterEvent.Payload payload) {
        for (MeterListener listener : cellListeners.items) {
            listener.onMeterStop(payload);
        }
    }
}
