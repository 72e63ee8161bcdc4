package app.telephony;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import app.tasks.types.TaskQuery;
import app.traffic.AppRecord;
import app.traffic.PackageSummary;
import app.traffic.ServiceSummary;

import java.util.Arrays;

/**
 * The SDK's access to the package manager.
 */
public class PackageInfoProvider implements TaskQuery {
    public final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    public PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    /** The package's name, version, uid, requested permissions and (with GET_SERVICES) its services. */
    public PackageSummary getPackageSummary(String packageName, int flags) {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        PackageSummary summary = new PackageSummary();
        summary.packageName = info.packageName;
        summary.name = info.packageName;
        summary.versionCode = info.versionCode;
        summary.versionName = info.versionName;
        if (info.applicationInfo != null) {
            summary.uid = info.applicationInfo.uid;
        }
        if (info.requestedPermissions != null) {
            summary.permissions.addAll(Arrays.asList(info.requestedPermissions));
        }
        if (info.services != null) {
            for (ServiceInfo service : info.services) {
                summary.services.add(new ServiceSummary(service.name, service.exported));
            }
        }
        return summary;
    }

    /** The package's summary named by the app's label. */
    public PackageSummary getPackageMetaSummary(String packageName, int flags) {
        PackageSummary summary = getPackageInfo(packageName, flags);
        summary.name = summary.label != null ? summary.label.toString() : null;
        return summary;
    }

    /** The package's summary with the app's label. */
    public PackageSummary getPackageInfo(String packageName, int flags) {
        PackageSummary summary = getPackageSummary(packageName, flags);
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, flags);
            summary.label = getPackageManager().getApplicationLabel(app);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return summary;
    }

    public AppRecord getAppRecord(String packageName, int flags) {
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, flags);
            return new AppRecord(app.packageName, app.uid);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The first package of the uid, or null. */
    public String getPackageName(int uid) {
        String[] packages = getPackageManager().getPackagesForUid(uid);
        return packages != null && packages.length > 0 ? packages[0] : null;
    }
}
