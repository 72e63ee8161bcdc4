package g.k.optin.remotetask;

import android.content.Context;
import android.content.SharedPreferences;

import app.event.CoreMediator;

/** tracks the number of API logs written to disk */
public class LogCounter {
    public static SharedPreferences prefs;

    /** retrieves the current log count from the shared preferences. */
    public int getLogCount() {
        if (null == prefs) {
            String name = CoreMediator.getConfig().getString ("core.logprefs.name", "ro_core_logs");
            Context ctx = CoreMediator.core.context;
            prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        return prefs.getInt (ApiLogger.PREFS_KEY_LOG_COUNT, 0);
    }

    /** stores (overwrites) the current log count in the shared preferences. */
    public void setLogCount(int kount) {
        getLogCount();
        prefs.edit().putInt(ApiLogger.PREFS_KEY_LOG_COUNT, kount).apply();
    }
}
