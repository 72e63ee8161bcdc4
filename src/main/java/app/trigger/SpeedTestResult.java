package app.trigger;

import net.dalvetix.probe.measure.BandwidthQuery;

/**
 * One speed test's results as the SDK's database stores them: sizes and rates, ping statistics (whole and
 * fraction parts), position, web and video results, feedback, network, configuration flags, throughput method and
 * how the test was started.
 */
public class SpeedTestResult {

    /** The network the test ran on. */
    public static class NetworkInfo {
        public int networkType;
        public int networkSubtype;
        public String networkProvider;
    }

    /** The configured throughput calculation method ({@code tm.core.st.tput.method}). */
    public static class ThroughputCalculation {
        public final int code;

        public ThroughputCalculation(int code) {
            this.code = code;
        }
    }

    public long filesize;
    public long speed;
    public long date;
    public double minWhole;
    public double minFraction;
    public double avgWhole;
    public double avgFraction;
    public double maxWhole;
    public double maxFraction;
    public double stddevWhole;
    public double stddevFraction;
    public double longitude;
    public double latitude;
    public long filesizeUpload;
    public long speedUpload;
    public String website;
    public long websiteSize;
    public long websiteTime;
    public int feedbackDl;
    public int feedbackUl;
    public int feedbackPing;
    public NetworkInfo networkInfo = new NetworkInfo();
    public String videoTitle;
    public String videoQuality;
    public String videoResolution;
    public long videoLength;
    public long videoLoadTime;
    public double videoThroughput;
    public long videoData;
    public long videoStallCount;
    public long videoStallTime;
    public long videoFbStallTime;
    public long videoFbLoadTime;
    public boolean flag0;
    public boolean flag1;
    public boolean flag2;
    public boolean flag3;
    public boolean flag4;
    public boolean flag5;
    public long videoFbThroughput;
    public ThroughputCalculation throughputCalculation = new ThroughputCalculation(1);
    public TriggerMode triggerMode = TriggerMode.USER_INITIATED;
    public BandwidthQuery bandwidthQuery;
}
