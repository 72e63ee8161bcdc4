package app.comms;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trace headers SecLib sends with its requests.
 */
public class RequestHeaders {
    protected RequestHeaders() {
    }

    /** The x-vf-trace-source value: platform, app package and version. */
    public static String getTraceSource(Context context) {
        String version = "unknown";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "android-" + context.getPackageName() + "-" + version;
    }

    /** The trace headers as one JSON object. */
    public static JSONObject getHeaders(Context context) {
        try {
            return new JSONObject().put("x-vf-trace-source", getTraceSource(context));
        } catch (JSONException e) {
            return null;
        }
    }
}
