package app.process.network;

import java.util.HashMap;

/**
 * A set of typed settings by key (the SDK's configuration and its speed-test and data-transmission settings);
 * a key that is not set gives the caller's default.
 */
public class Attributes implements Cloneable {
    public HashMap<String, Object> values = new HashMap<>();

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value != null ? value.toString() : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof Number ? ((Number) value).intValue() != 0 : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    public String[] getStringArray(String key, String[] defaultValue) {
        Object value = values.get(key);
        return value instanceof String[] ? (String[]) value : defaultValue;
    }

    /** A copy whose values can change without touching this one. */
    public Attributes copy() {
        try {
            Attributes copy = (Attributes) super.clone();
            copy.values = new HashMap<>(values);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
