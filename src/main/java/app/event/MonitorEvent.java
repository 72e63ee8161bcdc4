package app.event;

import android.os.Bundle;

/**
 * An event for the context event engine (a time event, or a redial with the call's duration and time span).
 */
public class MonitorEvent {

    /** The event kinds; a kind's code is also its message code in the engine. */
    public enum EventType {
        TIME_EVENT(0),
        REDIALING_EVENT(1);

        public final int code;

        EventType(int code) {
            this.code = code;
        }
    }

    public final EventType eventType;
    public final Bundle bundle;

    public MonitorEvent(EventType eventType, Bundle bundle) {
        this.eventType = eventType;
        this.bundle = bundle;
    }

    public int getCode() {
        return eventType.code;
    }
}
