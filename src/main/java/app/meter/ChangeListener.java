package app.meter;

import net.elvenia.CellRecord;
import telephony.signal.CellSignal;

/**
 * Told of a subscription's cell location and signal strength changes.
 */
public interface ChangeListener {
    void onCellLocation(CellRecord cellLocation, int subscriptionId);

    default void onSignalStrength(CellSignal signalStrength, int subscriptionId) {
    }
}
