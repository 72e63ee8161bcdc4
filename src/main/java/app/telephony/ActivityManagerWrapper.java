package app.telephony;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The SDK's activity manager.
 */
public class ActivityManagerWrapper {
    public final ActivityManager activityManager;

    public ActivityManagerWrapper(Context context) {
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        return activityManager != null ? activityManager.getRunningAppProcesses() : null;
    }
}
