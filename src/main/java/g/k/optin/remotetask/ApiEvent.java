package g.k.optin.remotetask;

import app.kv.Loggable;
import app.kv.PairList;

/** Wraps a single API Event for storage in the API log */
public class ApiEvent extends FieldMap implements Loggable {
    /** Defines the high level event types (i.e., categories of functions) for the available APIs */
    public enum EventType {
        UNSPECIFIED("unspecified"),
        API_CALL("api");

        public String str;

        EventType(String s) {
            str = s;
        }

        @Override
        public String toString() {
            return str;
        }
    }

    /**
     * Default Constructor - Creates a new node to represent an API call with all required entries
     * @param eventType the event type in the event log object
     * @param timestamp the timestamp when the event occurred
     * @param callerPkg the package that issued the original API call
     * @param apiMethod the name of the specific api method that was invoked
     * @param duration the duration of the execution
     */
    public ApiEvent(EventType eventType, long timestamp, String callerPkg, String apiMethod, long duration) {
        fields.put("event.type", eventType.toString());
        fields.put("event.timestamp", timestamp);
        fields.put("event.category", callerPkg);
        fields.put("event.message", apiMethod);
        fields.put("event.duration", duration);
    }

    @Override
    /** converts the ApiEvent into a PairList for encoding / transmission */
    public void writeTo(PairList pairs) {
        PairList event = new PairList();
        event.putTime ("event.timestamp", (Long) (get("event.timestamp")));
        event.putString("event.category", (String) (get("event.category")));

        // perform the event type lookup...
        String tstring = (String) (get("event.type"));
        EventType evt_type = EventType.UNSPECIFIED;
        for (EventType t : EventType.values()) {
            if (t.toString().equalsIgnoreCase(tstring)) {
                evt_type = t;
                break;
            }
        }
        event.putString("event.type", evt_type.toString());
        event.putString("event.message", (String) (get("event.message")));

        event.putLong("event.duration", (Long) (get("event.duration")));
        pairs.putPairList("e", event);
    }
}
