package app.netstats;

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
}
