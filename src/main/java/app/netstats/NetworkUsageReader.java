package app.netstats;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;

import app.event.CoreMediator;

/**
 * Per-app network usage as NetworkStatsManager reports it, in buckets.
 */
public class NetworkUsageReader {

    /** One app's usage over a time span. */
    public static class UsageBucket {
        public final int uid;
        public final long startTime;
        public final long endTime;
        public final long rxBytes;
        public final long txBytes;
        public final int roaming;
        public final int state;
        public final boolean synthetic;

        /** No usage. */
        public UsageBucket() {
            this(-1, 0L, 0L, 0L, 0L, 0, 0, false);
        }

        public UsageBucket(int uid, long startTime, long endTime, long rxBytes, long txBytes, int roaming, int state,
                           boolean synthetic) {
            this.uid = uid;
            this.startTime = startTime;
            this.endTime = endTime;
            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
            this.roaming = roaming;
            this.state = state;
            this.synthetic = synthetic;
        }
    }

    /** The device's usage over mobile and Wi-Fi networks in the time span, as one bucket. */
    public UsageBucket getTotalUsage(long start, long end) {
        long rx = 0L;
        long tx = 0L;
        try {
            NetworkStatsManager manager = (NetworkStatsManager) CoreMediator.getContext()
                    .getSystemService(Context.NETWORK_STATS_SERVICE);
            for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
                NetworkStats.Bucket bucket = manager.querySummaryForDevice(type, null, start, end);
                if (bucket != null) {
                    rx += bucket.getRxBytes();
                    tx += bucket.getTxBytes();
                }
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
        return new UsageBucket(-1, start, end, rx, tx, 0, 0, false);
    }
}
