package app.prefs;

import android.content.SharedPreferences;
import android.util.Base64;

import app.event.CoreMediator;
import app.network.DeviceInfo;

public abstract class Prefs {

    public static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            String prefsName =
                    (CoreMediator.getConfig()).getString("core.localprefs.name", "ro_core_prefs");

            prefs = CoreMediator.instance.context.getSharedPreferences(prefsName, 0);

            // remember the file age
            if(prefs != null && !prefs.contains("KEY_PREF_FILE_INIT_TS")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("KEY_PREF_FILE_INIT_TS", DeviceInfo.getCurrentTime());
                editor.apply();
            }
        }
        return prefs;
    }

    public static void put(String key, int value) {
        PrefsEditor editor = new PrefsEditor();
        editor.putInt(key, value);
        editor.editor.apply();
    }

    public static void put(String key, long value) {
        PrefsEditor editor = new PrefsEditor();
        editor.putLong(key, value);
        editor.editor.apply();
    }

    public static void put(String key, String value) {
        PrefsEditor editor = new PrefsEditor();
        editor.putString(key, value);
        editor.editor.apply();
    }

    public static void put(String key, boolean value) {
        PrefsEditor editor = new PrefsEditor();
        editor.putBoolean(key, value);
        editor.editor.apply();
    }

    public static int getInt2(String key, int default_value) {
        return getPrefs().getInt(key, default_value);
    }

    public static long getLong2(String key, long default_value) {
        return getPrefs().getLong(key, default_value);
    }

    public static String getString3(String key) {
        return getPrefs().getString(key, null);
    }

    public static String getString2(String key, String default_value) {
        return getPrefs().getString(key, default_value);
    }

    public static boolean getBoolean2(String key, boolean default_value) {
        return getPrefs().getBoolean(key, default_value);
    }

    public static int getInt(String key, int default_value) {
        return getInt2(key, default_value);
    }

    public static long getLong(String key, long default_value) {
        return getLong2(key, default_value);
    }

    public static String getString(String key, String default_value) {
        return getString2(key, default_value);
    }

    public static boolean getBoolean(String key, boolean default_value) {
        return getBoolean2(key, default_value);
    }

    public static long getInitTimestamp() {
        return getLong2("KEY_PREF_FILE_INIT_TS", 0L);
    }

    public static String getDecoded(String key, String defaultValue) {
        String encoded = getString2(key, defaultValue);
        String decoded = defaultValue;
        try {
            decoded = new String(Base64.decode(encoded.getBytes(), Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            CoreMediator.logException(e);
        }

        return decoded;
    }

    public static void putEncoded(String key, String value) {
        try {
            String base64EncodedString = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
            put(key, base64EncodedString);
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
    }
}
