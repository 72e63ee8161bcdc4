/*
 * Stand-in for FCM's received message (see FirebaseMessagingService): the data fields of a data message, and its
 * sender ("from"); data messages carry no notification part.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage implements Serializable {
    private final String from;
    private final HashMap<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null && !"from".equals(key)) {
                data.put(key, String.valueOf(value));
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification implements Serializable {
        public String getBody() {
            return null;
        }
    }
}
