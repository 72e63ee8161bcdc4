package util.location;

import android.location.Location;

import app.event.SampleReason;
import app.kv.PairList;
import app.process.network.ByteUtils;
import common.environment.NetworkEnvironment;
import telephony.signal.CellSignal;

/**
 * The state of a sample point for the measurement records: the network environment, the serving cell's signal
 * level and the location known then.
 */
public final class LocationHelper {
    private LocationHelper() {
    }

    /** The state under the sample's reason (pre{...}, post{...}); signal and location only when known. */
    public static PairList buildState(SampleReason reason, long time, CellSignal signal, Location location) {
        PairList state = NetworkEnvironment.getParams(reason, time);
        if (signal != null) {
            state.putInt("sl", signal.getLevel());
        }
        if (location != null) {
            state.putLong("loc", ByteUtils.packCoordinates(location.getLatitude(), location.getLongitude()));
            state.putInt("acc", (int) location.getAccuracy());
            state.putTime("lts", location.getTime());
        }
        return new PairList().putPairList(reason.name().toLowerCase(java.util.Locale.ROOT), state);
    }
}
