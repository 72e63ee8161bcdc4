package app.telephony;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import app.event.CoreMediator;

import app.core.telephony.PowerHolder;
import app.tasks.types.Task;
import app.tasks.types.TaskFilter;
import app.tasks.types.TaskOptions;
import app.tasks.types.TaskRecord;
import app.tasks.types.TaskWifi;
import app.tasks.types.TaskQuery;
import app.tasks.types.TaskResult;
import app.tasks.types.TaskSource;

/**
 * The SDK's system services, each behind its wrapper; {@link #init(Context)} creates them for the app's context.
 */
public final class ServiceLocator {
    public static ServiceLocator instance;

    public final Context context;
    public final PackageInfoProvider packageInfoProvider;
    public final AlarmHolder alarmHolder;
    public final PowerHolder powerHolder;
    public final TaskSource taskSource;
    public final ActivityManagerWrapper activityManager;
    public final ConnectivityProvider connectivityProvider;
    public final TelephonyInfo telephonyInfo;
    public final WifiReader wifiReader;
    public final WindowManagerHolder windowManagerHolder;
    public final AudioWrapper audioWrapper;
    public final JobSchedulerProxy jobScheduler;

    private ServiceLocator(Context context) {
        this.context = context;
        this.packageInfoProvider = new PackageInfoProvider(context);
        this.alarmHolder = new AlarmHolder(context);
        this.powerHolder = new PowerHolder(context);
        this.taskSource = new AppOpsService(context);
        this.activityManager = new ActivityManagerWrapper(context);
        this.connectivityProvider = new ConnectivityProvider(context);
        this.telephonyInfo = new TelephonyInfo(context);
        this.wifiReader = new WifiReader(context);
        this.windowManagerHolder = new WindowManagerHolder(context);
        this.audioWrapper = new AudioWrapper(context);
        this.jobScheduler = new JobSchedulerProxy(context);
    }

    public static synchronized void init(Context context) {
        instance = new ServiceLocator(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public static ServiceLocator getTaskComponents() {
        return instance;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int sdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /** The monotonic clock, in nanoseconds. */
    public static final class Clock {
        public long now() {
            return SystemClock.elapsedRealtimeNanos();
        }
    }

    private static final Clock clock = new Clock();

    public static Clock getClock() {
        return clock;
    }

    public static TaskQuery getTaskQuery() {
        return instance.packageInfoProvider;
    }

    public static TaskQuery taskQuery() {
        return instance.packageInfoProvider;
    }

    public static TaskQuery getService() {
        return instance.packageInfoProvider;
    }

    public static Task getTask() {
        return instance.jobScheduler;
    }

    public static TaskFilter getTaskFilter() {
        return instance.alarmHolder;
    }

    public static TaskFilter getAlarms() {
        return instance.alarmHolder;
    }

    public static TaskFilter getAlarmService() {
        return instance.alarmHolder;
    }

    public static PowerHolder getPowerManager() {
        return instance.powerHolder;
    }

    public static TaskResult getTaskResult() {
        return instance.powerHolder;
    }

    public static ActivityManagerWrapper getActivityManager() {
        return instance.activityManager;
    }

    public static TaskOptions getTelephonyService() {
        return instance.telephonyInfo;
    }

    public static TaskOptions getTelephony() {
        return instance.telephonyInfo;
    }

    public static TaskOptions telephony() {
        return instance.telephonyInfo;
    }

    public static TaskOptions get() {
        return instance.telephonyInfo;
    }

    public static TaskOptions getTaskOptions() {
        return instance.telephonyInfo;
    }

    public static TelephonyInfo getTelephonyManager() {
        return instance.telephonyInfo;
    }

    /** The telephony of the first SIM slot's subscription. */
    public static TelephonyInfo getSecondaryTelephonyManager() {
        return forSimSlot(0);
    }

    /** The telephony of the second SIM slot's subscription. */
    public static TelephonyInfo getTertiaryTelephonyManager() {
        return forSimSlot(1);
    }

    private static TelephonyInfo forSimSlot(int slot) {
        try {
            SubscriptionManager manager = (SubscriptionManager) instance.context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = manager != null ? manager.getActiveSubscriptionInfoForSimSlotIndex(slot) : null;
            if (info != null) {
                return instance.telephonyInfo.forSubscriptionId(info.getSubscriptionId());
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
        return instance.telephonyInfo;
    }

    public static TaskOptions telephonyInfo() {
        return instance.telephonyInfo;
    }

    public static AudioWrapper getAudio() {
        return instance.audioWrapper;
    }

    public static TaskWifi getWifiService() {
        return instance.wifiReader;
    }

    public static TaskWifi getWifi() {
        return instance.wifiReader;
    }

    public static TaskRecord currentTaskRecord() {
        return instance.connectivityProvider;
    }

    public static ConnectivityProvider getConnectivityService() {
        return instance.connectivityProvider;
    }

    public static ConnectivityProvider getConnectivity() {
        return instance.connectivityProvider;
    }
}
