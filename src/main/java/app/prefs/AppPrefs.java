package app.prefs;

import android.text.TextUtils;

import app.event.CoreMediator;
import app.process.network.ByteUtils;
import config.CoreConfig;

import java.security.SecureRandom;
import java.util.Random;

public class AppPrefs extends Prefs {

    /**
     * Save the preferences from the configuration in the local storage
     * <p>
     * The values are stored with the correct type. Unknown types are ignored
     */
    public static void saveConfigs(CoreConfig coreConfig) {
        if (!coreConfig.getResetPrefs().isEmpty()) {
            PrefsEditor editor = new PrefsEditor();

            for (String[] item : coreConfig.getResetPrefs()) {
                String key = item[0];
                String val = item[1];
                String consValueType = item[2];

                ValueType type;

                switch (consValueType) {
                    case "i":
                        type = ValueType.INTEGER;
                        break;
                    case "l":
                        type = ValueType.LONG;
                        break;
                    case "s":
                        type = ValueType.STRING;
                        break;
                    case "f":
                        type = ValueType.FLOAT;
                        break;
                    case "b":
                        type = ValueType.BOOLEAN;
                        break;
                    default:
                        type = ValueType.UNKNOWN;
                }

                try {
                    switch (type) {

                        case INTEGER:
                            editor.putInt(key, Integer.parseInt(val));
                            break;
                        case LONG:
                            editor.putLong(key, Long.parseLong(val));
                            break;
                        case STRING:
                            editor.putString(key, val);
                            break;
                        case FLOAT:
                            float floatValue = Float.parseFloat(val);
                            if (key != null && key.length() > 0) {
                                editor.editor.putFloat(key, floatValue);
                            } else {
                                editor.reportInvalidEntry(key, floatValue);
                            }
                            break;
                        case BOOLEAN:
                            editor.putBoolean(key, Boolean.parseBoolean(val));
                            break;
                    }
                } catch (Exception e) {
                    CoreMediator.logException(e);
                }
            }
            editor.editor.apply();
        }
    }

    /**
     * Stores the reference to the latest db store transaction
     *
     * @param transactionId id of the latest db store transaction
     */
    public static void setLastDbStoreTransaction(long transactionId) {
        put("bat.last_db_store_transaction", (transactionId));
    }

    public static String getOuiEasybox() {
        return getString2("KEY_OUI_EASYBOX", "");
    }

    public static Boolean getOptInOut() {
        int status = getInt2("KEY_OPT_INOUT", -4242);

        return status == -4242 ? null : status > 0;
    }

    public static String getRandomId2() {
        String id = getString2("KEY_RANDOM_ID_2", "");
        if(TextUtils.isEmpty(id)) {
            Random random = new SecureRandom();
            byte[] bytes = new byte[8];
            random.nextBytes(bytes);
            id = ByteUtils.toHexString(bytes);
            put("KEY_RANDOM_ID_2", id);
        }
        return id;
    }

    public static String getRandomId3() {
        String id = getString2("KEY_RANDOM_ID_3", "");
        if(TextUtils.isEmpty(id)) {
            Random random = new SecureRandom();
            byte[] bytes = new byte[8];
            random.nextBytes(bytes);
            id = ByteUtils.toHexString(bytes);
            put("KEY_RANDOM_ID_3", id);
        }
        return id;
    }

    public static String getRandomId1() {
        String id = getString2("KEY_RANDOM_ID_1", "");
        if(TextUtils.isEmpty(id)) {
            Random random = new SecureRandom();
            byte[] bytes = new byte[8];
            random.nextBytes(bytes);
            id = ByteUtils.toHexString(bytes);
            put("KEY_RANDOM_ID_1", id);
        }
        return id;
    }

    public static int getLastCorelibVersionCode() {
        return getInt2("KEY_LAST_CORELIB_VERSION_CODE", 0);
    }

    public static Boolean getUsageAccessRequired() {
        int usageAccessRequired = getInt2("KEY_USAGE_ACCESS_REQUIRED", -4711);

        return usageAccessRequired == -4711 ? null : usageAccessRequired > 0;
    }

    public enum ValueType {
        UNKNOWN,
        STRING,
        INTEGER,
        LONG,
        FLOAT,
        BOOLEAN;
    }
}
