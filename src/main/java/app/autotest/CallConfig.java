package app.autotest;

import app.event.CoreMediator;
import app.kv.PairList;
import app.process.network.Attributes;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The settings of an auto call test: outgoing (MO) or incoming (MT) call, the number to call, the numbers an
 * incoming call may come from, call durations (seconds), battery limit and whether the call is muted.
 */
public class CallConfig extends Attributes {

    public enum CallType {
        MO_CALL,
        MT_CALL
    }

    public CallType getCallType() {
        return getInt("core.auto.call.type", CallType.MO_CALL.ordinal()) == CallType.MT_CALL.ordinal()
                ? CallType.MT_CALL : CallType.MO_CALL;
    }

    public String getMoNumber() {
        return getString("core.auto.call.mo.number", "");
    }

    public String[] getMtNumbers() {
        return getStringArray("core.auto.call.mt.numbers", new String[0]);
    }

    public int getMoDuration() {
        return getInt("core.auto.call.mo.dur", 0);
    }

    public int getMtDuration() {
        return getInt("core.auto.call.mt.dur", 0);
    }

    public int getBatteryLimit() {
        return getInt("core.data.battlimit", -1);
    }

    public boolean isMuted() {
        return getBoolean("core.auto.call.muted", false);
    }

    public void readFrom(JSONObject obj) {
        try {
            if (obj == null) {
                return;
            }
            for (String key : new String[]{"core.auto.call.type", "core.auto.call.mo.dur", "core.auto.call.mt.dur",
                    "core.data.battlimit"}) {
                if (obj.has(key)) {
                    values.put(key, obj.optInt(key));
                }
            }
            if (obj.has("core.auto.call.mo.number")) {
                values.put("core.auto.call.mo.number", obj.optString("core.auto.call.mo.number"));
            }
            if (obj.has("core.auto.call.muted")) {
                values.put("core.auto.call.muted", obj.optInt("core.auto.call.muted") != 0);
            }
            JSONArray numbers = obj.optJSONArray("core.auto.call.mt.numbers");
            if (numbers != null) {
                String[] mt = new String[numbers.length()];
                for (int i = 0; i < mt.length; i++) {
                    mt[i] = numbers.optString(i);
                }
                values.put("core.auto.call.mt.numbers", mt);
            }
        } catch (Exception e) {
            CoreMediator.logError(e);
        }
    }

    public void writeTo(PairList record) {
        PairList callCfg = new PairList();
        callCfg.putInt("type", getCallType().ordinal());
        callCfg.putString("mo", getMoNumber());
        callCfg.putInt("modur", getMoDuration());
        callCfg.putInt("mtdur", getMtDuration());
        callCfg.putInt("bl", getBatteryLimit());
        callCfg.putBoolean("mute", isMuted());
        record.putPairList("callCfg", callCfg);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("core.auto.call.type", getCallType().ordinal());
            json.put("core.auto.call.mo.number", getMoNumber());
            JSONArray numbers = new JSONArray();
            for (String number : getMtNumbers()) {
                numbers.put(number);
            }
            json.put("core.auto.call.mt.numbers", numbers);
            json.put("core.auto.call.mo.dur", getMoDuration());
            json.put("core.auto.call.mt.dur", getMtDuration());
            json.put("core.data.battlimit", getBatteryLimit());
            json.put("core.auto.call.muted", isMuted() ? 1 : 0);
        } catch (Exception e) {
            CoreMediator.logError(e);
        }
        return json;
    }
}
