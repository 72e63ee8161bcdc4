package app.sync;

/**
 * Helpers for the SDK's report text, whose records are nested in braces.
 */
public final class DeviceReport {
    private DeviceReport() {
    }

    /** Replaces the record braces in a value so that it cannot open or close a record. */
    public static String escapeBraces(String value) {
        return value.replace('{', '(').replace('}', ')');
    }
}
