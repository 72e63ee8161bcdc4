package app.battery;

/**
 * A battery-saving state as the battery trace stores it (1 inactive, 2 active, 0 not known).
 */
public enum DozeMode {
    UNKNOWN(0),
    INACTIVE(1),
    ACTIVE(2);

    public final int code;

    DozeMode(int code) {
        this.code = code;
    }
}
