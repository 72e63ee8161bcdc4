/*
 * Represents one timestamped event in a call's lifecycle, with an optional string value and the
 * CallTicket it belongs to. toString serialises it as a JSON array of single-key objects.
 */
package app.autotest;

import app.event.CoreMediator;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallEvent {
    public enum EventType {
        CALL_STATE_CHANGED,
        CALL_RIL_ALERT,
        CALL_RIL_CONNECT,
        APC_INVOKE_CALL_START,
        APC_INVOKE_CALL_END,
        UNDEFINED
    }
    public CallTicket call;
    public long epochMillis = 0;
    public EventType type = EventType.UNDEFINED;
    public String value;
    /**
     * Each event has its own formatter instance, using the default time zone of the JVM.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS") ;
    /**
     *
     * @param type eventtype
     * @param millis event time - epoch in milliseconds
     * @param _call call object
     */
    public CallEvent(EventType type, long millis, CallTicket _call) {
        this.epochMillis = millis;
        this.type = type;
        value = null;
        call = _call;
    }

    public CallEvent(EventType type, long millis, String val, CallTicket _call) {
        this.epochMillis = millis;
        this.type = type;
        value = val;
        call = _call;
    }

    @Override
    public String toString() {
        // If building the JSON throws, the error is logged and an empty string is returned.
        String str = "";
        try {
            JSONArray jEvent = new JSONArray();
            // Format version 1. Fields appear in a fixed order, each as its own one-key object: v,
            // t_epoch, t_human, event, the optional event_val, then call_id.
            jEvent.put(new JSONObject().put("v", 1));
            jEvent.put(new JSONObject().put("t_epoch", String.valueOf(epochMillis)));
            jEvent.put(new JSONObject().put("t_human", timeFormat.format(epochMillis)));
            jEvent.put(new JSONObject().put("event", type.toString()));
            if (value != null && value.length() > 0) {
                jEvent.put(new JSONObject().put("event_val", value));
            }
            if (call != null) {
                // call_id holds the ticket's taskInitTime, or the string "-1" when there is no
                // ticket.
                jEvent.put(new JSONObject().put("call_id", call.taskInitTime));
            } else {
                jEvent.put(new JSONObject().put("call_id", "-1"));
            }
            str += jEvent.toString();
        } catch (JSONException ex) {
            CoreMediator.logError(ex);
        }
        return str;
    }
}
