/* Stand-in for Airship's JSON value (see com.urbanairship.Autopilot): a string, number, boolean, map or nothing. */
package com.urbanairship.json;

public class JsonValue {
    private final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** The value as a map, or an empty map when it is none. */
    public JsonMap optMap() {
        return value instanceof JsonMap ? (JsonMap) value : new JsonMap(null);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
