package app.telephony;

import android.app.AppOpsManager;
import android.content.Context;

import app.tasks.types.TaskSource;

/**
 * The SDK's app-ops manager, resolved on first use.
 */
public class AppOpsService implements TaskSource {
    public final Context context;
    public AppOpsManager appOpsManager;

    public AppOpsService(Context context) {
        this.context = context;
    }
}
