package app.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import app.event.CoreMediator;
import app.prefs.Prefs;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrafficTracesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void wifiState(int state) {
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        NetPerformTestSupport.idle();
    }

    // a network change closes the time on the previous radio technology; the day's durations are stored
    @Test
    public void aNetworkChangeStoresTheTimeOnThePreviousRat() {
        long halfAnHourAgo = System.currentTimeMillis() - 30 * 60_000L;
        app.getSharedPreferences("ro_core_prefs", Context.MODE_PRIVATE).edit()
                .putInt("KEY_LAST_RAT", 13).putLong("KEY_LAST_RAT_SS_TS", halfAnHourAgo).commit();
        CoreMediator core = NetPerformTestSupport.restart(app);

        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        NetPerformTestSupport.idle();

        List<UsageRecord> stored = core.usageDatabase.loadRatDurations(1);
        assertEquals(1, stored.size());
        assertEquals(13, stored.get(0).rat);
        assertTrue(stored.get(0).duration >= 30 * 60_000L && stored.get(0).duration < 31 * 60_000L);
        assertTrue(Prefs.getLong("KEY_LAST_RAT_SS_TS", 0L) >= halfAnHourAgo + 30 * 60_000L);
    }

    // the total traffic is traced at the start (in the start's message) and when Wi-Fi is switched on or
    // off, and the message carries the trace with the traffic at the time it is packed
    @Test
    public void totalTrafficIsTracedAtStartOnWifiChangesAndInTheMessage() throws Exception {
        SdkServer.start(app);
        SdkServer.reset();
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(700);
        CoreMediator core = NetPerformTestSupport.restart(app);
        String trace = NetPerformTestSupport.awaitMessages(1);
        assertTrue(trace, trace.contains("trigger{init}") && trace.contains("totalRx{5000}totalTx{700}"));

        ShadowTrafficStats.setTotalRxBytes(9000);
        wifiState(WifiManager.WIFI_STATE_ENABLING);
        assertFalse(core.traceManager.getEntries("TotalTrafficTrace").contains("totalRx{9000}"));
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertTrue(core.traceManager.getEntries("TotalTrafficTrace").contains("trigger{onWifiStateChanged}"));

        NetPerformTestSupport.runTransmissionJob(app);
        String sent = NetPerformTestSupport.awaitMessages(2);
        assertTrue(sent, sent.contains("TotalTrafficTrace{v{1}"));
        assertTrue(sent.contains("trigger{onMessagePackAndSend}"));
        assertEquals(sent.indexOf("trigger{onMessagePackAndSend}"), sent.lastIndexOf("trigger{onMessagePackAndSend}"));
        assertEquals("", core.traceManager.getEntries("TotalTrafficTrace"));
    }

    // the interfaces' counters from /proc/net/dev are traced at the start, in the start's message
    @Test
    public void networkInterfacesAreTracedAtStart() throws Exception {
        SdkServer.start(app);
        SdkServer.reset();
        NetPerformTestSupport.start(app);
        String trace = NetPerformTestSupport.awaitMessages(1);
        assertTrue(trace, trace.contains("NetworkInterfaces{") && trace.contains("tcproc{ts{") && trace.contains("sdkt{"));
        assertTrue(trace, trace.contains("lnp0{") || trace.contains("exm{"));
    }
}
