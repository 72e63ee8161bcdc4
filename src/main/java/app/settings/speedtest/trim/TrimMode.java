package app.settings.speedtest.trim;

/**
 * How a speed test's throughput is computed from its samples: over all of them, or with the best 10 % and the worst
 * 40 % or 30 % of the samples left out.
 */
public enum TrimMode {
    OVERALL(0),
    SKIP_BEST10_WORST40(1),
    SKIP_BEST10_WORST30(2);

    public final int code;

    TrimMode(int code) {
        this.code = code;
    }

    /** The mode of the configuration's code; unknown codes compute over all samples. */
    public static TrimMode from(int code) {
        for (TrimMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return OVERALL;
    }
}
