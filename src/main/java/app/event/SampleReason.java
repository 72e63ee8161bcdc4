package app.event;

/**
 * Why a sample of the network environment is taken: at a start, before or after a measurement.
 */
public enum SampleReason {
    INIT(0),
    PRE(1),
    POST(2);

    public final int code;

    SampleReason(int code) {
        this.code = code;
    }
}
