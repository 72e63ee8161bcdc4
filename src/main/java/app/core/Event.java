package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One analytics event of SecLib: what happened (element, description, type), where (page, sub page), when, for
 * which user, and its extra data.
 */
public class Event {
    public final String eventElement;
    public final String eventDescription;
    public final String pageName;
    public final String subPage;
    public final String eventType;
    public final long timestamp;
    public final String userId;
    public final Map<String, Object> data;

    public Event(String eventElement, String eventDescription, String pageName, String subPage, String eventType,
                 long timestamp, String userId, Map<String, Object> data) {
        this.eventElement = eventElement;
        this.eventDescription = eventDescription;
        this.pageName = pageName;
        this.subPage = subPage;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.userId = userId;
        this.data = data;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("event-element", eventElement);
        json.put("event-description", eventDescription);
        json.put("page-name", pageName);
        json.put("sub-page", subPage);
        json.put("event-type", eventType);
        json.put("timestamp", timestamp);
        json.put("user-id", userId);
        if (data != null) {
            json.put("data", new JSONObject(data));
        }
        return json;
    }
}
