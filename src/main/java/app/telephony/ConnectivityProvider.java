package app.telephony;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.tasks.types.TaskRecord;

/**
 * The SDK's connectivity manager.
 */
public class ConnectivityProvider implements TaskRecord {
    public final ConnectivityManager connectivityManager;

    public ConnectivityProvider(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public NetworkInfo getActiveNetworkInfo() {
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    public NetworkInfo activeNetworkInfo() {
        return getActiveNetworkInfo();
    }
}
