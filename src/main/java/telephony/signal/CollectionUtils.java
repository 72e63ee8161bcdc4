package telephony.signal;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Build;
import android.util.Log;

import app.event.CoreMediator;
import app.personalization.PermissionChecker;
import app.process.network.Callbacks;
import app.process.network.LogCategory;
import app.speedtest.ServerTarget;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import net.evtedor.context.PermissionStatus;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small helpers the SDK shares: its debug log, argument checks, lists and lazies, and permission queries.
 */
public final class CollectionUtils {
    public static final String TAG = "NetPerform";

    private CollectionUtils() {
    }

    /** Writes a message of the SDK's debug log; the log is on only for a personalized, debuggable app. */
    public static void log(LogCategory category, String message) {
        if (Callbacks.loggingEnabled) {
            Log.i(TAG, "[" + category.name() + "] " + message);
        }
    }

    /** Writes which class asked for the current step to the SDK's debug log. */
    public static void logCaller(Class<?> caller) {
        log(LogCategory.LIFECYCLE, "called from " + caller.getSimpleName());
    }

    public static void logError(Class<?> source, Exception exception) {
        CoreMediator.logError(exception);
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        return value;
    }

    @SafeVarargs
    public static <T> List<T> toList(T... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... values) {
        return Arrays.asList(values);
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> lazyValue(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static Integer parseIntOrDefault(String value, Integer defaultValue) {
        try {
            return value == null ? defaultValue : Integer.valueOf(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** An empty signal record for the current network. */
    public static CellSignal emptySignal() {
        return ConvertUtil.createDefault();
    }

    /** The permissions the SDK needs, as its permission checker lists them. */
    public static List<String> getPermissions() {
        return CoreMediator.getPermissionChecker().getRequiredPermissions();
    }

    /** Whether "usage access" is granted, not requested in the manifest, or refused by the user. */
    public static PermissionStatus getUsageAccessStatus() {
        PermissionChecker checker = CoreMediator.getPermissionChecker();
        if (!checker.isPermissionRequested(Manifest.permission.PACKAGE_USAGE_STATS)) {
            return PermissionStatus.MISSING_MANIFEST_DECLARATION;
        }
        return checker.hasUsageStatsAccess() ? PermissionStatus.GRANTED : PermissionStatus.PERMISSION_NOT_GRANTED;
    }

    /** The DNS servers of the active network (none before API 23 or without a network). */
    public static List<InetAddress> dnsServersCompat() {
        List<InetAddress> servers = new ArrayList<>();
        try {
            ConnectivityManager manager = (ConnectivityManager) CoreMediator.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LinkProperties properties = manager.getLinkProperties(manager.getActiveNetwork());
                if (properties != null) {
                    servers.addAll(properties.getDnsServers());
                }
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
        return servers;
    }

    /**
     * The speed-test servers of the configuration, each "mcc range;url;server count;country code", by their mcc
     * range (a later entry of the same range replaces an earlier one; entries without a url are skipped).
     */
    public static LinkedHashMap<Integer, ServerTarget> parseTargetMap(String[] entries) {
        LinkedHashMap<Integer, ServerTarget> targets = new LinkedHashMap<>();
        if (entries == null) {
            return targets;
        }
        for (String entry : entries) {
            String[] parts = entry != null ? entry.split(";", -1) : new String[0];
            if (parts.length < 2 || parts[1].trim().isEmpty()) {
                continue;
            }
            int mccRange = parseIntOrDefault(parts[0], -1);
            int serverCount = parts.length > 2 ? parseIntOrDefault(parts[2], 0) : 0;
            String cc = parts.length > 3 ? parts[3].trim() : "";
            targets.put(mccRange, new ServerTarget(mccRange, parts[1].trim(), serverCount, cc));
        }
        return targets;
    }
}
