package app.event;

import android.net.TrafficStats;

/**
 * A uid's received and sent bytes since boot, as TrafficStats counts them (negative when not available).
 */
public final class TrafficCounter {
    private TrafficCounter() {
    }

    public static long getRxBytes(int uid, long timestamp) {
        return TrafficStats.getUidRxBytes(uid);
    }

    public static long getTxBytes(int uid, long timestamp) {
        return TrafficStats.getUidTxBytes(uid);
    }
}
