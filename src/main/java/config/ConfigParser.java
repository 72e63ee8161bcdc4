package config;

import app.event.CoreMediator;
import app.process.network.ByteUtils;
import app.process.network.LogCategory;
import telephony.signal.CollectionUtils;
import kotlin.text.StringsKt;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigParser {
    /**
     * Applies each JSON key to the config in place. A key that fails is logged and skipped without
     * stopping the rest.
     */
    public final CoreConfig applyJson(final JSONObject json, final CoreConfig tmConfiguration) {
        final Iterator keyIterator = json.keys();

        while (keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            try {
                // These two keys hold nested objects handled by their own loaders, not by the
                // typed values map.
                if ("core.permissions".equals(key)) {
                    tmConfiguration.permissions.loadFlags(json.getJSONObject(key));
                }
                else if ("core.st.config".equals(key)) {
                    tmConfiguration.stConfig.fromJson(json.getJSONObject(key));
                }
                else if (CoreConfig.defaults.containsKey(key)) {
                    applyValue(key, tmConfiguration, json);
                }
                else {
                    // Header keys are expected here and are skipped without logging.
                    if (!StringsKt.startsWith(key, "header.", false)) {
                        CollectionUtils.log(LogCategory.CONFIGURATION, "Found unknown key: " + key + ".");
                    }
                }
            } catch (Exception e) {
                CoreMediator.logError(e);
            }
        }

        return tmConfiguration;
    }

    public final void applyValue(String key, CoreConfig config, JSONObject json) throws JSONException {
        CoreConfig.ConfigValueType type = CoreConfig.defaults.get(key);
        if(type != null) {
            switch (type) {
                case STRING:
                    String value = json.getString(key);
                    config.values.put(key, value);
                    break;
                case BOOLEAN:
                    // Booleans are encoded as integers and any non-zero value is true. A JSON true
                    // or false makes getInt throw, so that key is skipped.
                    boolean state = json.getInt(key) != 0;
                    config.values.put(key, Boolean.valueOf(state));
                    break;
                case INT:
                    int number = json.getInt(key);
                    config.values.put(key, Integer.valueOf(number));
                    break;
                case LONG:
                    long longNumber = json.getLong(key);
                    config.values.put(key, longNumber);
                    break;
                case DOUBLE:
                    double doubleNumber = json.getDouble(key);
                    config.values.put(key, Double.valueOf(doubleNumber));
                    break;
                case STRING_ARRAY:
                    // A missing or unreadable array stores nothing, so any earlier value for the
                    // key is kept.
                    String[] stringArray = ByteUtils.getStringArray(json, key, (String[]) null);
                    if (stringArray != null) {
                        config.values.put(key, stringArray);
                        break;
                    }
            }
        }
        else {
            CollectionUtils.log(LogCategory.CONFIGURATION, "Found unknown data type in config: " + type + ".");
        }
    }
}
