package app.sync;

/**
 * The envelope of a queued message: its type, anonymisation, user agent, version, creation time and transport
 * flags (as the TxMessages table keeps them).
 */
public class ReportConfig {

    public enum ReportType {
        UNKNOWN(0),
        DAILY(1),
        SPEEDTEST(2),
        AUTOSPEEDTEST(3),
        INCIDENTS(4),
        DEBUG(5),
        APP_UPDATE(6),
        OPT_IN(7),
        OPT_OUT(8),
        HEART_BEAT_ON(9),
        HEART_BEAT_ACTIVE(10),
        HEART_BEAT_OFF(11),
        ANONYMISATION_ON(12),
        ANONYMISATION_OFF(13),
        TAG_SERVICE_REQUEST(14),
        ANONYMISATION_UPDATE(15);

        public final int code;

        ReportType(int code) {
            this.code = code;
        }
    }

    public enum Anonymisation {
        DEFAULT(0),
        USER_ONLY(1),
        GROUP(2);

        public final int code;

        Anonymisation(int code) {
            this.code = code;
        }
    }

    public int errorCode;
    public long timestamp;
    public TxFlags sampling = new TxFlags(0, 0);
    public int version;
    public String userAgent = "";
    public Anonymisation anonymisation = Anonymisation.DEFAULT;
    public ReportType reportType = ReportType.UNKNOWN;
    public SyncListener listener;
    public boolean enabled = true;
    public String clientId = "";
    public int retryCount;
    public boolean retry;

    public ReportConfig() {
    }

    /** An envelope whose upload the listener follows. */
    public ReportConfig(SyncListener listener) {
        this.listener = listener;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
