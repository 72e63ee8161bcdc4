package app.task.config;

import app.event.CoreMediator;
import app.network.DeviceInfo;

import org.json.JSONObject;

/**
 * The common part of every task: its JSON, type, name and id (tag), label ("m"/"w"), the window it runs in
 * (expirationTime is the window's start, timestamp its end, as the task engine reads them), the message interval,
 * its state (attempts), geo zone, rule and action.
 */
public final class TaskConfig implements Task {
    public final JSONObject json;
    public final TaskType type;
    public final String name;
    public final String tag;
    public final String label;
    public final long expirationTime;
    public final long timestamp;
    public final int txInterval;
    public int attempts;
    public int priority;
    public final GeoFencingElement zone;
    public final RuleElement handler;
    public final ActionElement actionElement;

    /** Each set bit of the mask replaces the matching argument (in order) by its default. */
    public TaskConfig(JSONObject json, TaskType type, String name, String tag, String label, long expirationTime,
                      long timestamp, int txInterval, int attempts, GeoFencingElement zone, RuleElement handler,
                      ActionElement actionElement, int mask) {
        this.json = (mask & 1) != 0 || json == null ? new JSONObject() : json;
        this.type = (mask & 2) != 0 || type == null ? TaskType.Unknown : type;
        this.name = (mask & 4) != 0 || name == null ? "" : name;
        this.tag = (mask & 8) != 0 || tag == null ? "" : tag;
        this.label = (mask & 16) != 0 || label == null ? "" : label;
        this.expirationTime = (mask & 32) != 0 ? 0L : expirationTime;
        this.timestamp = (mask & 64) != 0 ? 0L : timestamp;
        this.txInterval = (mask & 128) != 0 ? 0 : txInterval;
        this.attempts = (mask & 256) != 0 ? 0 : attempts;
        this.zone = (mask & 512) != 0 || zone == null ? new GeoFencingElement(-1.0, -1.0, -1.0, -1.0) : zone;
        this.handler = (mask & 1024) != 0 ? null : handler;
        this.actionElement = (mask & 2048) != 0 || actionElement == null
                ? new ActionElement("", "", "", "", "", false, null, "") : actionElement;
    }

    @Override public String getName() { return name; }
    @Override public long getTimestamp() { return timestamp; }
    @Override public String getTag() { return tag; }
    @Override public String getLabel() { return label; }
    @Override public TaskType getType() { return type; }
    @Override public long getExpirationTime() { return expirationTime; }
    @Override public GeoFencingElement getZone() { return zone; }
    @Override public RuleElement getHandler() { return handler; }
    @Override public ActionElement getConfig() { return actionElement; }
    @Override public int getPriority() { return priority; }
    @Override public int getAttempts() { return attempts; }
    @Override public void setAttempts(int attempts) { this.attempts = attempts; }

    /** No notification goes with the task. */
    @Override
    public boolean isSilent() {
        return actionElement.type.length() == 0;
    }

    /** The task's window holds the present. */
    @Override
    public boolean isActive() {
        long now = DeviceInfo.getCurrentTime();
        return expirationTime <= now && now <= timestamp;
    }

    /** The task waits for a position in its geo zone. */
    @Override
    public boolean isPending() {
        return zone.radiusLat > 0 && zone.radiusLon > 0;
    }

    /** A task of a type this SDK does not run: it goes back to the server as a report. */
    @Override
    public boolean isRemote() {
        return type == TaskType.Unknown;
    }

    @Override
    public boolean isExpired() {
        return timestamp > 0 && DeviceInfo.getCurrentTime() > timestamp;
    }

    /** Whether the task carries an event rule: the event engine looks only at such tasks. */
    @Override
    public boolean isCancelled() {
        return handler != null;
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    /** Counts a run and stores the task with its new state. */
    @Override
    public void execute() {
        attempts++;
        CoreMediator core = CoreMediator.instance;
        if (core != null && core.taskDatabase != null) {
            core.taskDatabase.saveSchedTask(type.value, name, tag, expirationTime, timestamp, json.toString(),
                    attempts);
        }
    }
}
