package app.comms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * SecLib's network state: whether the device is online, and whether a settings fetch was asked to reset and
 * flush the collected data.
 */
public final class NetworkUtils {
    public static boolean resetRequested;
    /** The indent of the JSON that SecLib writes. */
    public static final int jsonIndent = 2;

    private NetworkUtils() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
