/*
 * Base state of one personalization mode: its type, creation time, state, response flag and three
 * y flags. toJson and fromJson map these to short keys, with enums stored as ordinals and flags
 * written as 1 only when set. toDebugString adds the subclass part through appendTo. Two modes are
 * equal when type and timestamp match.
 */
package app.personalization;

import app.network.DeviceInfo;
import app.event.CoreMediator;
import app.time.TimeUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PersonalizationMode {

    public PersonalizationMode.ModeType type = ModeType.NONE;
    /**
     * Set from DeviceInfo.getCurrentTime() on construction and overwritten by fromJson when ts is
     * present; equals and hashCode use it.
     */
    public long timestamp = 0;
    public ModeState state = ModeState.OFF_MANUAL;
    public boolean responseEnabled = false;
    public boolean y2Enabled = false;
    public boolean y1Enabled = false;
    public boolean y3Enabled = false;
    public String tag = "";

    public PersonalizationMode() {
        this.timestamp = DeviceInfo.getCurrentTime();
    }

    public String timestampKey = "ts";
    public String y1Key = "y1";
    public String y2Key = "y2";
    public String y3Key = "y3";
    public String stateKey = "s";
    public String responseKey = "res";

    public enum ModeType {
        NONE, USER_ONLY, GROUP
    }

    public enum ModeState {
        OFF_MANUAL, OFF_REMOTE, ON, UPDATED
    }

    /**
     * Example: a USER_ONLY mode in state ON with only responseEnabled set gives t = 1, ts, s = 2
     * and res = 1; false flags are left out.
     */
    public JSONObject toJson(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("t", type.ordinal());
            obj.put(timestampKey, timestamp);
            obj.put(stateKey, state.ordinal());
            if (responseEnabled) {
                obj.put(responseKey, 1);
            }
            if (y2Enabled) {
                obj.put(y2Key, 1);
            }
            if (y1Enabled) {
                obj.put(y1Key, 1);
            }

            if (y3Enabled) {
                obj.put(y3Key, 1);
            }
        }catch (JSONException e) {
            CoreMediator.logError(e);
        }
        return obj;
    }

    /**
     * Appends the subclass's own fields to debug output; toDebugString calls it inside the entry's
     * braces.
     */
    public abstract void appendTo(StringBuilder sb);

    /**
     * Only keys that are present change fields, and a flag counts as set only when its value is
     * exactly 1; t and s are read as ordinals, so reordering the enums changes what stored data
     * means.
     */
    public void fromJson(JSONObject dataInfo) {
        try {
            if (dataInfo.has("t")) {
                int ordinal = dataInfo.getInt("t");
                type = ModeType.values()[ordinal];
            }
            if (dataInfo.has(timestampKey)) {
                timestamp = dataInfo.getLong(timestampKey);
            }

            if (dataInfo.has(y2Key)) {
                y2Enabled = dataInfo.getInt(y2Key) == 1;
            }

            if (dataInfo.has(y1Key)) {
                y1Enabled = dataInfo.getInt(y1Key) == 1;
            }

            if (dataInfo.has(y3Key)) {
                y3Enabled = dataInfo.getInt(y3Key) == 1;
            }

            if (dataInfo.has(stateKey)) {
                int ordinal = dataInfo.getInt(stateKey);
                state = ModeState.values()[ordinal];
            }

            if (dataInfo.has(responseKey)) {
                responseEnabled = dataInfo.getInt(responseKey) == 1;
            }
        } catch (JSONException e) {
            CoreMediator.logError(e);
        }
    }

    /**
     * Output takes the form {v{3}acTs{...}type{..}y1En{..}y2En{..}y3En{..}state{..}res{..}...},
     * with subclass fields last, and PersonalizationManager.appendTo prints one of these for each
     * entry.
     */
    public final String toDebugString() {
        final StringBuilder sb = new StringBuilder(1024);
        sb.append("{");
        sb.append("v{").append(3).append("}");
        sb.append("acTs{")
                .append(TimeUtils.INSTANCE.describeDate(new Date(timestamp))).append("}");
        sb.append("type{").append(type.ordinal()).append("}");
        sb.append("y1En{").append(y1Enabled ? 1 : 0).append("}");
        sb.append("y2En{").append(y2Enabled ? 1 : 0).append("}");
        sb.append("y3En{").append(y3Enabled ? 1 : 0).append("}");
        sb.append("state{").append(state.ordinal()).append("}");
        sb.append("res{").append(responseEnabled ? 1 : 0).append("}");
        appendTo(sb);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PersonalizationMode)) {
            return false;
        }
        PersonalizationMode other = (PersonalizationMode) obj;
        // Only type and timestamp count, so two modes that differ in state or flags are still
        // equal.
        return other.timestamp == timestamp && other.type == type;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }
}
