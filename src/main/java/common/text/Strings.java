package common.text;

import android.util.Log;

/**
 * String-building helpers shared by the SDK's classes.
 */
public final class Strings {
    private Strings() {
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    /** The text so far, the separator and the last part. */
    public static String join(StringBuilder start, String separator, String last) {
        return start.append(separator).append(last).toString();
    }

    /** Folds a value's hash into a running hash code. */
    public static int hash(Object value, int result, int multiplier) {
        return multiplier * result + (value != null ? value.hashCode() : 0);
    }

    /** The text so far, the value and the separator after it. */
    public static String appendField(StringBuilder start, Object value, String separator) {
        return start.append(value).append(separator).toString();
    }

    /** Writes a debug line: the message followed by the value. */
    public static void log(String message, Object value) {
        Log.d("NetPerform", message + value);
    }
}
