package config;

import app.process.network.Attributes;
import app.personalization.FeatureFlags;
import app.speedtest.SpeedTestSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Typed configuration values keyed by dotted names. Each getter supplies its own fallback for an
 * absent key.
 */
public class CoreConfig extends Attributes {
    public final FeatureFlags permissions = new FeatureFlags();
    public final SpeedTestSettings stConfig = new SpeedTestSettings();

    public CoreConfig() {
    }

    public String getFeedbackServiceUrl() {
        return this.getString("core.url.service.feedback", "/Services/Feedback/");
    }

    public String getConfigUrl() {
        String configUrl = this.getString("core.url.cfg", "");
        // The path is always appended, even to an empty base, which then gives just
        // "/mobile_clients/configs/".
        return configUrl + "/mobile_clients/configs/";
    }

    public String getSpeedTestConfigUrl() {
        String configUrl = getConfigUrl();
        String cfgFileName = this.getString("core.location.cfg.speedtest", "");
        // Example: base "B" and file "s.cfg" give "B/mobile_clients/configs/s.cfg".
        return configUrl + cfgFileName;
    }

    public long getConfigId() {
        return this.getLong("core.config.id", 0L);
    }

    /**
     * Fixed values, not read from the configuration.
     */
    public int getBuildNumber() {
        return 1084;
    }

    public int getVersionCode() {
        return 5;
    }

    public boolean isProduction() {
        return this.getBoolean("core.config.isproduction", false);
    }

    public String getDbName() {
        return this.getString("core.db.name", "ro_core.db");
    }

    public boolean isKeyY1Enabled() {
        return this.getBoolean("core.flag.key_y1", false);
    }

    public boolean isProcessing() {
        return this.getBoolean("core.flag.proc", false);
    }

    public String getLocalPrefsName() {
        return this.getString("core.localprefs.name", "ro_core_prefs");
    }

    public String getLibraryName() {
        return "CoreLib";
    }

    /**
     * ConfigLoader checks core.config.sdk.compat against its own copy of "7.1.1", so the two must
     * change together.
     */
    public String getLibVersion() {
        return "7.1.1";
    }

    public String getCfgUrl() {
        String cfgUrl = this.getString("core.url.cfg", "");
        return cfgUrl;
    }

    /**
     * Builds [key, value, type] triples. Returns an empty list unless all three arrays are
     * non-empty and equally long; for example, 2 keys, 2 values and 1 type give nothing.
     */
    public List<String[]> getResetPrefs() {
        final String[] keys = this.getStringArray("core.reset.prefs.keys", resetPrefsKeys);
        final String[] values = this.getStringArray("core.reset.prefs.values", resetPrefsValues);
        final String[] types = this.getStringArray("core.reset.prefs.valuetypes", resetPrefsValueTypes);
        List<String[]> prefs = new ArrayList();
        if (keys.length > 0 && values.length > 0 && types.length > 0 && keys.length == values.length && keys.length == types.length) {
            for (int i = 0; i < keys.length; i++) {
                String[] kv = new String[] { keys[i], values[i], types[i] };
                prefs.add(kv);
            }
        }

        return prefs;
    }

    /**
     * Empty defaults. They also serve as the array values that register the STRING_ARRAY keys
     * below.
     */
    public static final String[] resetPrefsKeys = new String[0];
    public static final String[] resetPrefsValues = new String[0];
    public static final String[] resetPrefsValueTypes = new String[0];
    public static final String[] ssidFilter = new String[0];
    public static boolean processFlag;

    public static enum ConfigValueType {
        STRING,
        BOOLEAN,
        INT,
        LONG,
        DOUBLE,
        STRING_ARRAY
    }

    /**
     * Maps every accepted key to its value type, and ConfigParser ignores keys that are missing
     * here. The sample values only decide the type and are not stored.
     */
    public static final HashMap<String, ConfigValueType> defaults = new HashMap<>();
    static {

        // Long.valueOf(0) makes the key LONG; a plain 0 would box to Integer and register as INT.
        defaults.put("core.config.id", valueTypeOf(Long.valueOf(0)));
        defaults.put("core.config.isproduction", valueTypeOf(false));
        defaults.put("core.config.sdk.compat", valueTypeOf(""));
        defaults.put("core.lz.01", valueTypeOf(""));
        defaults.put("core.lz.debug", valueTypeOf(""));
        defaults.put("core.tx.interval.wifi.hours", valueTypeOf(Long.valueOf(22L)));
        defaults.put("core.tx.interval.mobile.hours", valueTypeOf(Long.valueOf(30L)));
        defaults.put("core.tx.interval.store.hours", valueTypeOf(Long.valueOf(36L)));
        defaults.put("core.url.fbk.QoS", valueTypeOf(""));
        defaults.put("core.url.fbk.App", valueTypeOf(""));
        defaults.put("core.url.fbk.SpeedOthers", valueTypeOf(""));
        defaults.put("core.url.service.store", valueTypeOf("/Services/StoreMessage/"));
        defaults.put("core.url.service.feedback", valueTypeOf("/Services/Feedback/"));
        defaults.put("core.url.cfg", valueTypeOf(""));
        defaults.put("core.location.cfg.speedtest", valueTypeOf(""));
        defaults.put("core.db.name", valueTypeOf("ro_core.db"));
        defaults.put("core.localprefs.name", valueTypeOf("ro_core_prefs"));
        defaults.put("core.logprefs.name", valueTypeOf("ro_core_logs"));
        defaults.put("core.flag.optin.auto", valueTypeOf(false));
        defaults.put("core.flag.key_y1", valueTypeOf(false));
        defaults.put("core.flag.debugtrace", valueTypeOf(false));
        defaults.put("core.conntest.url", valueTypeOf("https://www.google.com/favicon.ico"));
        defaults.put("core.locations.persistent", valueTypeOf(true));
        defaults.put("core.locations.max", valueTypeOf(300));
        defaults.put("core.locations.wifi.scan", valueTypeOf(true));
        defaults.put("core.locations.crit.acc.min", valueTypeOf(1600));
        defaults.put("core.locations.crit.dur", valueTypeOf(40000L));
        // 10D registers DOUBLE, so the JSON value is read with getDouble.
        defaults.put("core.locations.crit.dist", valueTypeOf(10D));
        defaults.put("core.locations.crit.dist.short", valueTypeOf(300000L));
        defaults.put("core.locations.crit.acc", valueTypeOf(2));
        defaults.put("core.locations.crit.force", valueTypeOf(false));
        defaults.put("core.reset.apptraces", valueTypeOf(true));
        defaults.put("core.reset.voicedata", valueTypeOf(true));
        defaults.put("core.reset.qostrace", valueTypeOf(true));
        defaults.put("core.reset.connectionsetup", valueTypeOf(true));
        defaults.put("core.reset.speedtesthistory", valueTypeOf(true));
        defaults.put("core.reset.scheduledtasks", valueTypeOf(true));
        defaults.put("core.reset.facetime", valueTypeOf(true));
        defaults.put("core.reset.signalstrength", valueTypeOf(true));
        defaults.put("core.reset.battery", valueTypeOf(true));
        defaults.put("core.reset.rattrace", valueTypeOf(true));
        defaults.put("core.reset.servicestatetrace", valueTypeOf(true));
        defaults.put("core.reset.prefs.keys", valueTypeOf(resetPrefsKeys));
        defaults.put("core.reset.prefs.values", valueTypeOf(resetPrefsValues));
        defaults.put("core.reset.prefs.valuetypes", valueTypeOf(resetPrefsValueTypes));
        defaults.put("core.wifi.ssid.filter", valueTypeOf(ssidFilter));
        defaults.put("core.wifi.ssid.mask", valueTypeOf(""));
        defaults.put("core.wifi.cap", valueTypeOf(false));
        // processFlag boxes to Boolean, so the key is BOOLEAN whatever its current value.
        defaults.put("core.flag.proc", valueTypeOf(processFlag));
    }

    /**
     * Matches the exact runtime class. Any other type, such as Float, falls back to STRING, and a
     * null argument throws on getClass.
     */
    public static ConfigValueType valueTypeOf(Object obj) {
        Class counterPartClass = obj.getClass();
        if(String.class == counterPartClass) {
            return ConfigValueType.STRING;
        }
        else if(Double.class == counterPartClass) {
            return ConfigValueType.DOUBLE;
        }
        else if(Integer.class == counterPartClass) {
            return ConfigValueType.INT;
        }
        else if(Long.class == counterPartClass) {
            return ConfigValueType.LONG;
        }
        else if(Boolean.class == counterPartClass) {
            return ConfigValueType.BOOLEAN;
        }
        else if(String[].class == counterPartClass) {
            return ConfigValueType.STRING_ARRAY;
        }
        return ConfigValueType.STRING;
    }

    public static String getSdkVersion() {
        return "7.1.1-20210519-113113_0a7ddb";
    }
}
