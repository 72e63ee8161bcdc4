package app.process.network;

/**
 * Writes byte counts with a binary unit (B, KB, MB, GB).
 */
public final class ByteSizeFormatter {

    public enum Style {
        /** Whole units, rounded down. */
        INTEGER
    }

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private ByteSizeFormatter() {
    }

    public static String formatBytes(long bytes, Style style) {
        int unit = 0;
        long value = bytes;
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return value + " " + UNITS[unit];
    }
}
