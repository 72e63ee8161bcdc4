/*
 * Handles remote commands named "smapi" whose payload "command" holds a comma-separated list of
 * steps, run in order against SecLib: "start" and "stop" drive named timers, "logEvent" forwards a
 * custom event, and other names are skipped. Timer names are bound to integer ids in timerIds, and
 * new ids come from a counter shared by every instance, so a stop can find the id its start used
 * without the payload repeating it. The timer id also carries from one step to the next within a
 * single call. Each method reports any failure to ErrorReporter through its own AspectJ join point
 * and rethrows it.
 */
package app.analytics.tealium;

import android.content.Context;
import android.text.TextUtils;

import app.core.ErrorReporter;
import app.core.SecLib;

import g.j.b.k.RemoteCommand;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Tealium custom remote command for SMAPI integration.
 */
public class SMAPIRemoteCommand extends RemoteCommand {

    /**
     * Maps each timer name to the id it was last started with. Entries are never removed here, so
     * a later start of the same name reuses its id. Names reach this map only after the
     * TextUtils.isEmpty check, which matters because ConcurrentHashMap rejects null keys.
     */
    public final ConcurrentMap<String, Integer> timerIds = new ConcurrentHashMap<>();

    public static JoinPoint.StaticPart onInvokeJoinPoint;
    public static JoinPoint.StaticPart handleLogEventCommandJoinPoint;
    public static JoinPoint.StaticPart handleStopTimerCommandJoinPoint;
    public static JoinPoint.StaticPart handleStartTimerCommandJoinPoint;
    public static JoinPoint.StaticPart getOrCreateTimerIdJoinPoint;
    public static JoinPoint.StaticPart getTimerIdJoinPoint;

    static {
        // Join point descriptions are prepared once for the class; where a method has several
        // parameters, their types and names are joined by colons.
        Factory factory = new Factory("SMAPIRemoteCommand.java", SMAPIRemoteCommand.class);
        onInvokeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onInvoke", "qa.vodafone.myvodafone.util.analytics.tealium.SMAPIRemoteCommand",
                        "com.tealium.internal.tagbridge.RemoteCommand$Response", "response", "java.lang.Exception", "void"), 63);
        handleLogEventCommandJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handleLogEventCommand", "qa.vodafone.myvodafone.util.analytics.tealium.SMAPIRemoteCommand",
                        "org.json.JSONObject", "payload", "org.json.JSONException", "void"), 109);
        handleStopTimerCommandJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handleStopTimerCommand", "qa.vodafone.myvodafone.util.analytics.tealium.SMAPIRemoteCommand",
                        "java.lang.String:java.lang.Integer:java.lang.Long", "timerName:timerId:timestamp", "",
                        "java.lang.Integer"), 136);
        handleStartTimerCommandJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handleStartTimerCommand", "qa.vodafone.myvodafone.util.analytics.tealium.SMAPIRemoteCommand",
                        "java.lang.String:java.lang.Integer:java.lang.Long", "timerName:timerId:timestamp", "",
                        "java.lang.Integer"), 156);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCurrentTimers", "qa.vodafone.myvodafone.util.analytics.tealium.SMAPIRemoteCommand", "",
                        "", "", "java.util.Map"), 180);
        getOrCreateTimerIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getOrCreateTimerId", "qa.vodafone.myvodafone.util.analytics.tealium.SMAPIRemoteCommand",
                        "java.lang.String", "name", "", "java.lang.Integer"), 190);
        getTimerIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getTimerId", "qa.vodafone.myvodafone.util.analytics.tealium.SMAPIRemoteCommand",
                        "java.lang.String", "name", "", "java.lang.Integer"), 205);
    }

    /**
     * Sentinel for "no id given or known", and the default when the payload has no "timer_id". Ids
     * are boxed Integers and this value falls outside the small-value box cache, so every check
     * uses equals rather than ==.
     */
    public static final Integer NO_TIMER_ID = Integer.MIN_VALUE;
    public static final Integer INITIAL_TIMER_ID = 1000;
    /**
     * Static, so ids are unique across all instances in the process: the first id drawn is 1000,
     * the next 1001, and so on.
     */
    public static final AtomicInteger timerIdCounter = new AtomicInteger(INITIAL_TIMER_ID);

    public SMAPIRemoteCommand(Context context) {
        super("smapi", "smapi remote command");
    }

    @Override
    public void onInvoke(RemoteCommand.Response response) {
        JoinPoint joinPoint = Factory.makeJP(onInvokeJoinPoint, this, this, response);
        try {
            JSONObject payload = response.c;
            // A missing or empty "command" ends the call with no effect.
            String commands = payload.optString("command", null);
            if (TextUtils.isEmpty(commands)) {
                return;
            }
            final String timerName = payload.optString("timer_name", null);
            // optInt's int result is boxed here; defaulting to the sentinel means an absent id is
            // looked up by name or newly created.
            Integer timerId = payload.optInt("timer_id", NO_TIMER_ID);
            // Without a "timestamp", the current time in milliseconds is used; it is read once, so
            // every step in the list shares it.
            long timestamp = payload.optLong("timestamp", System.currentTimeMillis());

            // Example: command "start, stop" with timer_name "login" and no timer_id. If the
            // counter has not been used yet, start creates and stores id 1000, and stop then
            // receives 1000 directly and stops that timer with the same timestamp.
            String[] commandNames = commands.split(",");

            for (String commandName : commandNames) {
                commandName = commandName.trim();
                String receivedMessage = "onInvoke" + ": " + "smapi command name received: " + commandName;

                switch (commandName) {
                    case "start":
                        timerId = handleStartTimerCommand(timerName, timerId, timestamp);
                        // A null result means the timer name was empty, and then all remaining
                        // steps are skipped, not just this one.
                        if (timerId == null) {
                            return;
                        }
                        break;
                    case "stop":
                        timerId = handleStopTimerCommand(timerName, timerId, timestamp);
                        if (timerId == null) {
                            // Null here also covers a stop with no known id for the name, which
                            // likewise abandons the remaining steps.
                            return;
                        }
                        break;
                    case "logEvent":
                        handleLogEventCommand(payload);
                        break;
                    // The unknown step is dropped and the loop moves on to the next name.
                    default:
                        String unknownMessage = "onInvoke" + ": " + "Unknown commandName found (" + commandName + ") ignoring.";
                        break;
                }
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    private Integer handleStartTimerCommand(String timerName, Integer timerId, Long timestamp) {
        JoinPoint joinPoint = Factory.makeJP(handleStartTimerCommandJoinPoint, this, this,
                new Object[]{timerName, timerId, timestamp});
        try {
            if (TextUtils.isEmpty(timerName)) {
                return null;
            }

            // With no id given, the name's existing id is reused or a new one drawn; an explicit
            // id overwrites any stored mapping, so a later stop by name finds it.
            if (timerId.equals(NO_TIMER_ID)) {
                timerId = getOrCreateTimerId(timerName);
            } else {
                timerIds.put(timerName, timerId);
            }

            String startMessage = "onInvoke" + ": Starting timer with name (" + timerName + ") and timerId (" + timerId + ")";
            SecLib.getInstance().startTimer(timerName, timerId.intValue(), timestamp.longValue());

            return timerId;
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    /**
     * Works like the start handler but never creates an id. It looks the id up by name only when
     * none was passed, and returns null if the name is empty or has no id.
     */
    private Integer handleStopTimerCommand(String timerName, Integer timerId, Long timestamp) {
        JoinPoint joinPoint = Factory.makeJP(handleStopTimerCommandJoinPoint, this, this,
                new Object[]{timerName, timerId, timestamp});
        try {
            if (TextUtils.isEmpty(timerName)) {
                return null;
            }

            if (timerId.equals(NO_TIMER_ID)) {
                timerId = getTimerId(timerName);
                if (timerId.equals(NO_TIMER_ID)) {
                    String missingIdMessage = "onInvoke" + ": No timerId found for timerName (" + timerName + "). Can't stop an timer without an Id.";
                    return null;
                }
            }

            String stopMessage = "onInvoke" + ": Stopping timer with name (" + timerName + ") and timerId (" + timerId + ")";
            // Only the id and timestamp go to SecLib, and the timerIds entry stays in place after
            // stopping.
            SecLib.getInstance().stopTimer(timerId.intValue(), timestamp.longValue());

            return timerId;
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    /**
     * Forwards the "event_payload" object as a custom event. Its "event-element" and "event-desc"
     * values become the first two arguments, each "NA" when absent, and every other key goes into
     * the context map with its value converted to a string by optString.
     */
    private void handleLogEventCommand(final JSONObject payload) {
        JoinPoint joinPoint = Factory.makeJP(handleLogEventCommandJoinPoint, this, this, payload);
        try {
            final JSONObject eventPayload = payload.optJSONObject("event_payload");
            // A missing or empty event object sends nothing.
            if (eventPayload == null || eventPayload.length() <= 0) {
                return;
            }

            String eventElement = "NA";
            if (eventPayload.has("event-element")) {
                // remove changes the payload object itself, so a second logEvent step in the same
                // list finds these keys gone and sends "NA"; the cast requires the stored value to
                // be a string.
                eventElement = (String) eventPayload.remove("event-element");
            }

            String eventDesc = "NA";
            if (eventPayload.has("event-desc")) {
                eventDesc = (String) eventPayload.remove("event-desc");
            }

            final Map<String, Object> contextDataMap = new HashMap<>();
            final Iterator<String> keys = eventPayload.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                Object value = eventPayload.optString(key);
                contextDataMap.put(key, value);
            }

            SecLib.getInstance().logCustomEvent(eventElement, eventDesc, "NA", "NA", contextDataMap);
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    /**
     * Looks up first and inserts only on a miss, so repeated starts of "login" without an id all
     * get the id first assigned to that name.
     */
    private Integer getOrCreateTimerId(String name) {
        JoinPoint joinPoint = Factory.makeJP(getOrCreateTimerIdJoinPoint, this, this, name);
        try {
            Integer id = getTimerId(name);
            if (id.equals(NO_TIMER_ID)) {
                id = timerIdCounter.getAndIncrement();
                timerIds.put(name, id);
            }
            return id;
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    private Integer getTimerId(String name) {
        JoinPoint joinPoint = Factory.makeJP(getTimerIdJoinPoint, this, this, name);
        try {
            if (timerIds.containsKey(name)) {
                return timerIds.get(name);
            } else {
                // Returning the shared sentinel instance lets callers test for absence with
                // equals.
                return NO_TIMER_ID;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

}
