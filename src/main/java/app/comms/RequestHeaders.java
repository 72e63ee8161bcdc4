package app.comms;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The trace headers SecLib sends with its requests.
 */
public final class RequestHeaders {
    private RequestHeaders() {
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
}
