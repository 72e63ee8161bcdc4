package app.comms;

import android.content.Context;
import android.os.AsyncTask;

import app.core.Analytics;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches SecLib's settings (the "settings" link of the HomeDoc) and stores them with the fetch date; a fetch that
 * was asked to reset sends the collected events first.
 */
public class SettingsFetchTask extends AsyncTask<Void, Void, String> {
    public final Context context;

    public SettingsFetchTask(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url = SharedPrefs.get(context, "settings", null);
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.addRequestProperty("x-vf-trace-source", RequestHeaders.getTraceSource(context));
            return ResponseHelper.readResponse(connection.getResponseCode(), connection);
        } catch (Exception e) {
            Logger.error("SettingsFetchTask", "Settings fetch failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String settings) {
        if (settings == null) {
            SharedPrefs.put(context, "settingsflag", "settings_flag_set");
            return;
        }
        SharedPrefs.put(context, "settings_json", settings);
        SharedPrefs.put(context, "settingsflag", "settings_flag_unset");
        SharedPrefs.put(context, "START_DATE_FOR_SETTINGS", Long.toString(System.currentTimeMillis()));
        if (NetworkUtils.resetRequested) {
            NetworkUtils.resetRequested = false;
            Analytics.getInstance().flush();
        }
    }
}
