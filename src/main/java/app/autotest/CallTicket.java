package app.autotest;

import app.prefs.Prefs;

import org.json.JSONObject;

/**
 * The call the auto call test starts: whether the SDK placed it, the task and the task's start time; the last one
 * is kept in the prefs so that the call's records can be matched to it.
 */
public class CallTicket {
    public enum TicketType {
        MANUAL,
        AUTOMATIC
    }

    public TicketType type = TicketType.MANUAL;
    public long taskId;
    public long taskInitTime;

    public static void saveTicket(CallTicket ticket) {
        try {
            Prefs.put("KEY_CALL_TICKET", new JSONObject().put("type", ticket.type.name()).put("taskId", ticket.taskId)
                    .put("initTs", ticket.taskInitTime).toString());
        } catch (Exception e) {
            app.event.CoreMediator.logException(e);
        }
    }
}
