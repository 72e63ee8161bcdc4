/* Stand-in for Airship's JSON object (see com.urbanairship.Autopilot): its values by name. */
package com.urbanairship.json;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonMap {
    private final Map<String, JsonValue> map = new LinkedHashMap<>();

    public JsonMap(Map<String, JsonValue> map) {
        if (map != null) {
            this.map.putAll(map);
        }
    }

    public JsonValue get(String key) {
        return map.get(key);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
