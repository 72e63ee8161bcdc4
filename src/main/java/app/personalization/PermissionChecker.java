/*
 * Answers which Android permissions the app declares and has been granted, caching the answers in
 * fields of one instance built around a Context. The checks for phone state, call log and location
 * latch: they ask the system only while their field is false, so once granted a permission stays
 * reported as granted for the life of the object. updatePermissionStates refreshes the remaining
 * fields, and hasRequiredPermissions runs it together with the location checks before comparing
 * the required list against runtime grants. appendDebugInfo, the observer callback, calls
 * hasRequiredPermissions first so the fields it prints are refreshed.
 */
package app.personalization;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.network.DeviceInfo;
import app.event.CoreMediator;
import app.event.TrafficCounter;
import app.prefs.AppPrefs;
import app.prefs.Prefs;
import app.telephony.AppOpsService;
import app.telephony.PackageInfoProvider;
import app.telephony.ServiceLocator;
import app.tasks.types.TaskQuery;
import app.tasks.types.TaskSource;
import app.traffic.AppRecord;
import app.traffic.PackageSummary;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker
        implements PersonalizationObserver {

    // Cached permission states
    public final Context context;
    /**
     * All of these start false. The ones behind the hasX methods only move from false to true,
     * while updatePermissionStates reassigns the wake lock, logs, usage stats, network usage and
     * Bluetooth fields whenever it runs.
     */
    public boolean callLogGranted = false;
    public boolean phoneStateGranted = false;
    public boolean wakeLockGranted = false;
    public boolean logsGranted = false;
    public boolean backgroundLocationGranted = false;
    public boolean coarseLocationGranted = false;
    public boolean fineLocationGranted = false;
    public boolean usageStatsGranted = false;
    public boolean networkUsageGranted = false;
    public boolean usageAccessGranted = false;
    public boolean bluetoothGranted = false;
    /**
     * Filled by the first getRequiredPermissions call and returned as the same list afterwards.
     * Nothing here resets it, so the SDK and manifest checks made on that first call hold for this
     * instance.
     */
    public List<String> requiredPermissionsCache = null;
    /**
     * Null until hasRequiredPermissions first runs. It is reused only below API 23, where grants
     * are fixed at install; on API 23 and later it is recomputed on every call.
     */
    public Boolean requiredGrantedCache = null;

    /**
     * Builds a fresh list each call. It has three entries before API 23 (wake lock, call log,
     * Bluetooth) and five from API 23 on, where usage stats and network usage history sit before
     * Bluetooth.
     */
    public List<String> getMonitoredPermissions() {
        final List<String> permissions = new ArrayList<>();
        CoreMediator.ensureInitialized();
        permissions.add(Manifest.permission.WAKE_LOCK);
        permissions.add(Manifest.permission.READ_CALL_LOG);
        if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.M) {
            permissions.add(Manifest.permission.PACKAGE_USAGE_STATS);
            permissions.add("android.permission.READ_NETWORK_USAGE_HISTORY");
        }
        permissions.add(Manifest.permission.BLUETOOTH);
        return permissions;
    }

    /**
     * Latched: while the field is false this asks the system, and once it is true it returns
     * without asking. A permission revoked later therefore still reads as granted for this
     * instance.
     */
    public boolean hasPhoneStatePermission() {
        if (!this.phoneStateGranted) {
            this.phoneStateGranted = (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED);
        }
        return this.phoneStateGranted;
    }

    public boolean hasCallLogPermission() {
        if (!this.callLogGranted) {
            this.callLogGranted = (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_CALL_LOG)
                    == PackageManager.PERMISSION_GRANTED);
        }
        return this.callLogGranted;
    }

    /**
     * Call log and phone state go through the latched checks above, while every other field is
     * reassigned here.
     */
    public void updatePermissionStates() {
        hasCallLogPermission();
        hasPhoneStatePermission();
        wakeLockGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WAKE_LOCK)
                == PackageManager.PERMISSION_GRANTED;

        // Log service is always reported as disabled
        logsGranted = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            usageAccessGranted = false;
            usageStatsGranted = false;
        } else {
            try {
                // usageStatsGranted only reflects whether the manifest declares
                // PACKAGE_USAGE_STATS; the actual grant is the app-op checked next.
                // usageAccessGranted keeps its previous value when the permission is not declared.
                usageStatsGranted = this.isPermissionRequested(Manifest.permission.PACKAGE_USAGE_STATS);
                if (usageStatsGranted) {
                    usageAccessGranted = this.hasUsageStatsAccess();
                }
            } catch (Exception ex) {
                usageStatsGranted = false;
            }
        }
        // Short-circuit: from API 24 the manifest is checked directly. Below that,
        // checkUsageAccessRequired(true) runs, which can return true only on API 23 and may write
        // KEY_USAGE_ACCESS_REQUIRED as a side effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                || checkUsageAccessRequired(true)) {
            try {
                networkUsageGranted = this.isPermissionRequested("android.permission.READ_NETWORK_USAGE_HISTORY");
            } catch (Exception ex1) {
                networkUsageGranted = false;
            }
        } else {
            networkUsageGranted = false;
        }
        bluetoothGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reads the declared permissions from this app's package summary, through the task query cast
     * to PackageInfoProvider. A failed cast or lookup throws to the caller, which
     * hasAllPermissions and appendDebugInfo catch.
     */
    public final List<String> getRequestedPermissions() {
        final String packageName = this.context.getPackageName();
        final TaskQuery taskQuery = ServiceLocator.getTaskQuery();
        return ((PackageInfoProvider) taskQuery)
                .getPackageSummary(packageName, PackageManager.GET_PERMISSIONS).permissions;
    }

    /**
     * Linear scan with exact, case-sensitive matching. Any exception, including the cast or the
     * summary lookup, is logged and yields false, so an error reads the same as an undeclared
     * permission.
     */
    public final boolean isPermissionRequested(String permission) {
        try {
            final TaskQuery taskQuery = ServiceLocator.getTaskQuery();
            final String packageName = this.context.getPackageName();
            for (String perm : ((PackageInfoProvider) taskQuery)
                    .getPackageSummary(packageName, PackageManager.GET_PERMISSIONS).permissions) {
                if (perm.equals(permission)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            CoreMediator.logException(ex);
        }
        return false;
    }

    /**
     * Only stores the context. No permission state is read until start or one of the has methods
     * is called.
     */
    public PermissionChecker(Context context) {
        this.context = context;
    }

    /** Reads the current permission states. */
    public void start() {
        updatePermissionStates();
    }

    /**
     * Takes this app's uid and package name from its AppRecord and asks AppOpsManager for the
     * GET_USAGE_STATS op. Only MODE_ALLOWED counts, so any other mode or a missing manager gives
     * false. The result is also written to usageAccessGranted, while an exception returns false
     * and leaves that field as it was.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasUsageStatsAccess() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }
            final TaskQuery taskQuery = ServiceLocator.getTaskQuery();
            final String packageName = context.getPackageName();
            final AppRecord appRecord = ((PackageInfoProvider) taskQuery).getAppRecord(packageName, 0);
            final TaskSource taskSource = ServiceLocator.getTaskComponents().taskSource;
            final int uid = appRecord.uid;
            final String appPackage = appRecord.packageName;
            final AppOpsService appOpsService = (AppOpsService) taskSource;
            // Resolve the AppOpsManager on first use
            if (appOpsService.appOpsManager == null
                    && ServiceLocator.getSdkInt() >= Build.VERSION_CODES.KITKAT) {
                appOpsService.appOpsManager = (AppOpsManager) appOpsService.context
                        .getSystemService(Context.APP_OPS_SERVICE);
            }
            // Still null below KitKat or when the service lookup returns nothing; the ternary
            // below maps that case to MODE_DEFAULT, which counts as not allowed.
            final AppOpsManager appOpsManager = appOpsService.appOpsManager;
            usageAccessGranted = ((appOpsManager != null
                    ? appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, appPackage)
                    : AppOpsManager.MODE_DEFAULT)
                    == AppOpsManager.MODE_ALLOWED);
            return usageAccessGranted;
        } catch (Exception ex) {
            // No handling required
        }
        return false;
    }

    // Only evaluated on API 23; the result is stored under KEY_USAGE_ACCESS_REQUIRED.
    // When no stored value exists and check is set, usage access counts as required
    // unless another app shows traffic.
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkUsageAccessRequired(boolean check) {
        // Any SDK level other than 23 returns false at once, so on API 22 or 24 usage access is
        // never reported as required here.
        if (ServiceLocator.getSdkInt() != Build.VERSION_CODES.M) {
            return false;
        }
        // A stored answer wins over the traffic scan, so once a result is stored the scan below
        // does not run again.
        Boolean required = AppPrefs.getUsageAccessRequired();
        if (required != null) {
            return required;
        }
        if (check) {
            try {
                final List<PackageSummary> packageSummaries = CoreMediator.packageSummaryStore.getPackageSummaries();
                final int uid = DeviceInfo.getUid();
                // Without a known own uid (-1) the check gives up with false and stores nothing.
                if (uid == -1) {
                    return false;
                }
                // An empty summary list skips the scan and stores nothing, but still falls through
                // to return true, so the next call scans again.
                if (!packageSummaries.isEmpty()) {
                    long timestamp = DeviceInfo.getCurrentTime();
                    for (PackageSummary summary : packageSummaries) {
                        // The app's own uid is skipped. Example: summaries for uids 10050 (own)
                        // and 10061. If 10061 shows 0 received and 512 sent bytes, 0 is stored and
                        // false returned; if every other uid totals 0, 1 is stored and true
                        // returned.
                        if (summary.uid != uid) {
                            long data = TrafficCounter.getRxBytes(summary.uid, timestamp)
                                    + TrafficCounter.getTxBytes(summary.uid, timestamp);
                            if (data > 0) {
                                Prefs.put("KEY_USAGE_ACCESS_REQUIRED", 0);
                                return false;
                            }
                        }
                    }
                    Prefs.put("KEY_USAGE_ACCESS_REQUIRED", 1);
                }
            } catch (Exception ex) {
                // A failure anywhere in the scan is logged and still reports usage access as
                // required, without storing a value.
                CoreMediator.logException(ex);
            }
            return true;
        }
        return false;
    }

    /**
     * On API 23 with nothing stored, writes 1 so later checkUsageAccessRequired calls return true
     * without scanning traffic; an already stored value, 0 or 1, is left alone.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void recordUsageAccessRequired() {
        int sdk = ServiceLocator.getSdkInt();
        if (sdk == Build.VERSION_CODES.M
                && AppPrefs.getUsageAccessRequired() == null) {
            Prefs.put("KEY_USAGE_ACCESS_REQUIRED", 1);
        }
    }

    /**
     * Checks runtime grants, not the manifest. If an exception occurs mid-loop, the returned list
     * holds only the permissions found missing before it.
     */
    public List<String> getMissingPermissions() {
        final List<String> missing = new ArrayList<>();
        try {
            final List<String> permissions = getRequiredPermissions();
            for (String permission : permissions) {
                if ((ContextCompat.checkSelfPermission(this.context, permission)
                        != PackageManager.PERMISSION_GRANTED)) {
                    missing.add(permission);
                }
            }
        } catch (Exception ex) {
            CoreMediator.logException(ex);
        }
        return missing;
    }

    public List<String> getRequiredPermissions() {
        if (requiredPermissionsCache != null) {
            return requiredPermissionsCache;
        }
        CoreMediator.ensureInitialized();
        final List<String> requiredPermissions = new ArrayList<>();
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // Background location is added on API 29, and on API 30 and later only for apps targeting
        // below API 30. Example: device 30 with target 29 adds it, device 30 with target 30 leaves
        // it out, and device 28 leaves it out.
        if (ServiceLocator.getSdkInt() >= Build.VERSION_CODES.Q
                && (ServiceLocator.getSdkInt() < Build.VERSION_CODES.R
                || (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R))) {
            requiredPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        // Call log is only required when the manifest requests it
        if (isPermissionRequested(Manifest.permission.READ_CALL_LOG)) {
            requiredPermissions.add(Manifest.permission.READ_CALL_LOG);
        }

        requiredPermissions.add(Manifest.permission.READ_PHONE_STATE);
        requiredPermissions.add(Manifest.permission.INTERNET);
        requiredPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        requiredPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        requiredPermissions.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);

        // Later calls return this same list object without repeating the SDK or manifest checks.
        requiredPermissionsCache = requiredPermissions;

        return requiredPermissionsCache;
    }

    /*
     * Checks whether every required permission is requested in the manifest.
     */
    public boolean hasAllPermissions() {
        // Manifest-level check only: a required permission that is declared but not granted still
        // passes here. Any exception counts as false.
        try {
            List<String> requestedPermissions = getRequestedPermissions();
            List<String> requiredPermissions = getRequiredPermissions();
            for (String s : requiredPermissions) {
                if (!requestedPermissions.contains(s)) {
                    return false;
                }
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /*
     * Checks whether every required permission has been granted.
     */
    public boolean hasRequiredPermissions() {
        try {
            // Below API 23 grants are fixed at install, so the first computed answer is reused
            // without any refresh.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    && requiredGrantedCache != null) {
                return requiredGrantedCache;
            }

            // These calls update the latched location fields that appendDebugInfo prints; the
            // returned answer itself comes only from getMissingPermissions.
            hasCoarseLocationPermission();
            hasFineLocationPermission();
            hasBackgroundLocationPermission();

            // Granted only when no required permission is missing
            updatePermissionStates();
            requiredGrantedCache = getMissingPermissions().size() <= 0;
        } catch (Exception ex) {
            CoreMediator.logException(ex);
            // A failure is cached as false, and below API 23 that false is then returned on later
            // calls without rechecking.
            requiredGrantedCache = false;
        }
        return requiredGrantedCache;
    }

    /**
     * Same latching as the phone state check: the system is asked only until the first grant is
     * seen.
     */
    public boolean hasFineLocationPermission() {
        if (!fineLocationGranted) {
            final int result = ContextCompat.checkSelfPermission(this.context,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            fineLocationGranted = (result == PackageManager.PERMISSION_GRANTED);
        }
        return fineLocationGranted;
    }

    public boolean hasCoarseLocationPermission() {
        if (!coarseLocationGranted) {
            final int result = ContextCompat.checkSelfPermission(this.context,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            coarseLocationGranted = (result == PackageManager.PERMISSION_GRANTED);
        }
        return coarseLocationGranted;
    }

    /**
     * Fine or coarse location is enough for the foreground part, but background must also hold.
     * Below API 29 the background check always passes, so only the foreground pair matters there.
     */
    public boolean hasLocationPermission() {
        return ((this.hasFineLocationPermission() || this.hasCoarseLocationPermission())
                && this.hasBackgroundLocationPermission());
    }

    /**
     * Reassigned on every call, but the OR keeps an earlier true, so this latches as well. Below
     * API 29 background location has no separate permission and counts as held.
     */
    public final boolean hasBackgroundLocationPermission() {
        backgroundLocationGranted = ServiceLocator.getSdkInt() < Build.VERSION_CODES.Q
                || backgroundLocationGranted
                || (ContextCompat.checkSelfPermission(this.context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
        return backgroundLocationGranted;
    }

    @Override
    public void appendDebugInfo(StringBuilder sb) {
        if (sb == null) return;
        try {
            boolean hasReqPermission = this.hasRequiredPermissions();
            StringBuilder tempSb = new StringBuilder();
            // hasRequiredPermissions has just refreshed the wake lock, logs, usage and Bluetooth
            // fields on API 23 and later. Below API 23, after the first call, they hold whatever
            // the last refresh left. scUsageStats and scReadNwUsage print 1 only when the
            // permission is declared and the usage app-op is also allowed.
            tempSb.append("permissions{v{2}").append("hasRequiredPermissions{")
                    .append((hasReqPermission ? 1 : 0)).append("}").append("scPhoneState{")
                    .append((this.hasPhoneStatePermission() ? 1 : 0)).append("}")
                    .append("scCallLog{")
                    .append((this.hasCallLogPermission() ? 1 : 0)).append("}")
                    .append("scLogs{")
                    .append(this.logsGranted ? 1 : 0).append("}")
                    .append("scWakeLock{").append(this.wakeLockGranted ? 1 : 0)
                    .append("}").append("scUsageStats{")
                    .append(((this.usageStatsGranted && this.usageAccessGranted) ? 1 : 0)).append("}")
                    .append("scReadNwUsage{")
                    .append(((this.networkUsageGranted && this.usageAccessGranted) ? 1 : 0)).append("}")
                    .append("scFineLocation{")
                    .append((this.hasFineLocationPermission() ? 1 : 0)).append("}")
                    .append("scCoarseLocation{")
                    .append((this.hasCoarseLocationPermission() ? 1 : 0)).append("}")
                    .append("scBackgroundLocation{")
                    .append((this.hasBackgroundLocationPermission() ? 1 : 0)).append("}")
                    .append("scBluetooth{")
                    .append((bluetoothGranted ? 1 : 0)).append("}");
            final List<String> requested = getRequestedPermissions();
            tempSb.append("mfL{").append(requested.size()).append("}");
            // Indices keep manifest positions, so entries outside android.permission leave gaps.
            // For the list INTERNET, a custom permission, WAKE_LOCK, the output is
            // mfL{3}mf0{INTERNET}mf2{WAKE_LOCK}. Braces are stripped from names so they cannot
            // break the nesting.
            if (requested.size() > 0) {
                for (int idx = 0; idx < requested.size(); idx++) {
                    String p = requested.get(idx);
                    if (p.startsWith("android.permission.")) {
                        tempSb.append("mf").append(idx).append("{")
                                .append(p.replace("android.permission.", "")
                                        .replace("{", "")
                                        .replace("}", ""))
                                .append("}");
                    }
                }
            }
            // Closes the outer permissions{ group. Building into tempSb first means an exception
            // partway through leaves sb untouched.
            tempSb.append("}");
            sb.append(tempSb);
        } catch (Exception ex) {
            CoreMediator.logException(ex);
        }
    }
}
