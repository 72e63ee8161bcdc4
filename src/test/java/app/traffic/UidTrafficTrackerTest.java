package app.traffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.util.SparseArray;

import app.event.CoreMediator;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficTrackerTest.UidTraffic.class)
public class UidTrafficTrackerTest {

    /** The device's per-uid byte counters, which Robolectric's own shadow does not keep. */
    @Implements(TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats {
        static final Map<Integer, Long> bytes = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return bytes.containsKey(uid) ? bytes.get(uid) : TrafficStats.UNSUPPORTED;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return bytes.containsKey(uid) ? 0L : TrafficStats.UNSUPPORTED;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String packageName, int uid, long traffic) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
        UidTraffic.bytes.put(uid, traffic);
    }

    // the scan the SDK starts with keeps the installed apps' uids that have traffic; a later scan keeps
    // only those whose traffic grew
    @Test
    public void uidsWithTrafficAreTrackedAndLaterOnlyThoseThatGrew() {
        install("com.example.video", 10123, 5000L);
        install("com.example.idle", 10124, 0L);
        install("com.example.chat", 10125, 700L);
        CoreMediator core = NetPerformTestSupport.restart(app);
        UidTrafficTracker tracker = core.signalMonitor.uidTrafficTracker;

        SparseArray<PackageSummary> tracked = tracker.filterTrackedUids();
        assertEquals(2, tracked.size());
        assertEquals("com.example.video", tracked.get(10123).packageName);
        assertEquals("com.example.chat", tracked.get(10125).packageName);

        UidTraffic.bytes.put(10125, 900L);
        tracker.refreshUidCounters();
        tracked = tracker.filterTrackedUids();
        assertEquals(1, tracked.size());
        assertEquals(Long.valueOf(900L), tracker.uidCounters.get(10125));
    }
}
