/* Stand-in for an Airship push (see com.urbanairship.Autopilot): the push's data (extras), with its alert text. */
package com.urbanairship.push;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Map<String, String> data;

    public PushMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public String getExtra(String key) {
        return data.get(key);
    }

    public String getAlert() {
        return data.get(EXTRA_ALERT);
    }

    @Override
    public String toString() {
        return "PushMessage" + data;
    }
}
