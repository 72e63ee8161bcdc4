package app.wifi.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.event.CoreMediator;
import app.telephony.ServiceLocator;
import app.telephony.WifiReader;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiHelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static ScanResult scan(String bssid, int level, int frequency) {
        return ShadowScanResult.newInstance("Home", bssid, "", level, frequency);
    }

    // DATA-24: the connection the SDK's Wi-Fi reader reports, completed from the scan of its access point
    @Test
    public void connectionInfoFromTheReaderAndTheScan() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:00:00:01");
        shadowOf(info).setNetworkId(7);
        shadowOf(info).setLinkSpeed(433);
        shadowOf(info).setRssi(-58);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        CoreMediator core = NetPerformTestSupport.start(app);

        WifiConnectionInfo connection = new WifiConnectionInfo();
        assertTrue(connection.updateFrom(((WifiReader) ServiceLocator.getWifi()).getConnectionInfo(), false));
        assertEquals("Home", connection.ssid);
        assertEquals("aa:bb:cc:00:00:01", connection.bssid);
        assertEquals(7, connection.networkId);
        assertEquals(433, connection.linkSpeed);
        assertEquals(-58, connection.signalLevel);

        long now = System.currentTimeMillis();
        connection.updateFromScan(Arrays.asList(scan("aa:bb:cc:00:00:01", -61, 5180), scan("aa:bb:cc:00:00:02", -80, 2412),
                scan("aa:bb:cc:00:00:03", -70, 2412)), now, now, true);
        assertEquals(5180, connection.frequency);
        assertEquals(-61, connection.level);
        assertEquals(2, connection.frequencyCounts.get(2412));

        // a scan more than five minutes after the reference time is not taken
        connection.updateFromScan(Collections.singletonList(scan("aa:bb:cc:00:00:01", -40, 2437)), now + 300_000, now, true);
        assertEquals(5180, connection.frequency);
    }

    // the divergence of two scans is 0 for the same levels and grows with the change; a lost access point counts
    // as the weakest level
    @Test
    public void divergenceOfTwoScans() {
        WifiSimilarityCalculator calculator = new WifiSimilarityCalculator(
                Arrays.asList(scan("a", -50, 2412), scan("b", -70, 2412)));
        calculator.updateScans(Arrays.asList(scan("a", -50, 2412), scan("b", -70, 2412)));
        assertEquals(0, calculator.calculateDivergence());

        calculator.updateScans(Arrays.asList(scan("a", -55, 2412), scan("b", -70, 2412)));
        long small = calculator.calculateDivergence();
        calculator.updateScans(Collections.singletonList(scan("a", -55, 2412)));
        long lost = calculator.calculateDivergence();
        assertTrue(small > 0);
        assertTrue(lost > small);
        assertEquals("a#55#", calculator.currentScans.get("a").toString());
    }
}
