/*
 * Speed-test settings for automatic runs, adding a battery limit and a required display state to
 * SpeedTestSettings in the inherited values map. fromJson and toJson extend the parent's JSON
 * handling with the two extra keys, and writeTo emits a short-key summary under "stCfg".
 * getTestType always reports AUTOMATIC.
 */
package app.autotest;

import app.event.CoreMediator;
import app.kv.PairList;
import app.speedtest.SpeedTestSettings;
import app.trigger.TriggerMode;

import org.json.JSONObject;

/**
 * Parameters attached to AutoTest tasks for Speed Test Auto Tests.
 */
public class StConfig extends SpeedTestSettings {
    
    public static enum DisplayState {
        ON(1), OFF(0),ANY(-1);
        
        public final int code;
        
        private DisplayState(int code) {
            this.code = code;
        }
    }
    
    public static final int DEFAULT_DISPLAY = DisplayState.OFF.code;
    
    
    /**
     * Matches by code, not ordinal: 1 is ON, 0 is OFF, -1 is ANY. A missing key (default 0) or an
     * unknown code such as 5 both give OFF.
     */
    public DisplayState getDisplayOn(){
        int stateCode = getInt("core.st.auto.display.on", DEFAULT_DISPLAY);
        
        for (DisplayState state : DisplayState.values()) {
            if(state.code == stateCode){
                return state;
            }
        }
        
        return DisplayState.OFF;
    }

    /**
     * Returns -1 when no limit is stored.
     */
    public int getBatteryLimit() {
        return this.getInt("core.st.auto.battlimit", -1);
    }
    
    /**
     * Stringify the config object for JSON.
     * @return json object
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("core.st.auto.battlimit", this.getBatteryLimit());
            // Writes the resolved code, so an unknown stored code comes out as 0.
            json.put("core.st.auto.display.on",this.getDisplayOn().code);
        } catch (Exception e) {
            CoreMediator.logError(e);      
        }
        return json;
    }

    public void writeTo(PairList record) {
        PairList cfg = new PairList();
        cfg.putInt("bl", this.getBatteryLimit());
        cfg.putString("vUrl", this.getVideoUrl());
        cfg.putLong("ulMin", this.getAutoUlEval());
        cfg.putLong("pingMin", this.getAutoPingEval());
        cfg.putLong("webMin", this.getAutoWebEval());
        cfg.putLong("videoMin", this.getAutoVideoEval());
        cfg.putInt("displayOn", this.getDisplayOn().code);
        record.putPairList("stCfg", cfg);
    }

    /**
     * Update attributes from JSON
     * @param obj
     */
    @Override
    public void fromJson(JSONObject obj) {
        super.fromJson(obj);
        // The parent's fields are read first. Only keys present here overwrite stored values, and
        // obj must be non-null because has() is called on it directly.
        if (obj.has("core.st.auto.battlimit")) {
            Integer battLimit  = obj.optInt("core.st.auto.battlimit", -1);
            values.put("core.st.auto.battlimit", battLimit);
        }
        if (obj.has("core.st.auto.display.on")) {
            Integer displayOn  = obj.optInt("core.st.auto.display.on", DEFAULT_DISPLAY);
            values.put("core.st.auto.display.on", displayOn);
        }
    }

    public StConfig() {
        super();
    }
    
    /**
     * Create SpeedTest config from JSON
     * @param obj
     */
    public StConfig(JSONObject obj) {
        // The implicit no-argument super constructor runs first, then the JSON values are applied
        // over its defaults.
        this.fromJson(obj); 
    }

    @Override
    public TriggerMode getTestType() {
        return TriggerMode.AUTOMATIC;
    }
}
