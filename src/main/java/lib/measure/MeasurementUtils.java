package lib.measure;

import android.location.Location;

import app.core.Phase;
import app.kv.PairList;
import app.network.DeviceInfo;
import telephony.signal.CellSignal;

/** The speed test's snapshots of the radio and position around each step, and its choice between two locations. */
public final class MeasurementUtils {
    private MeasurementUtils() {
    }

    /** Whether the candidate is the better fix: the only one, more than two minutes newer, or newer and as accurate. */
    public static boolean isBetterLocation(Location candidate, Location current) {
        if (candidate == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        long age = candidate.getTime() - current.getTime();
        if (age > 120000L) {
            return true;
        }
        if (age < -120000L) {
            return false;
        }
        return candidate.getAccuracy() <= current.getAccuracy() || age > 0 && candidate.getAccuracy() - current.getAccuracy() < 200f;
    }

    /** The record of one phase: its offset from the test's start, the data signal and the position. */
    public static PairList createSnapshot(Phase phase, long testStartTime, CellSignal signal, Location location) {
        PairList values = new PairList();
        values.putLong("dt", DeviceInfo.getCurrentTime() - testStartTime);
        if (signal != null) {
            values.putPairList("sig", signal.toRecord());
        }
        if (location != null) {
            values.putString("loc", location.getLatitude() + "#" + location.getLongitude() + "#" + location.getAccuracy());
        }
        return new PairList().putPairList(phase.name(), values);
    }
}
