package shared.speedtest;

/** Why a speed test ended early, as its finish event reports it ("CANCEL_REASON"). */
public enum CancelReason {
    NONE(0),
    CANCELED_ERROR(1);

    public final int code;

    CancelReason(int code) {
        this.code = code;
    }
}
