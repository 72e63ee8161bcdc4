package app.comms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SecLib's settings store (SharedPreferences "config").
 */
public final class SharedPrefs {
    public static final String NAME = "config";

    private SharedPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    /** Writes pending changes to disk now. */
    public static void commit(Context context) {
        prefs(context).edit().commit();
    }
}
