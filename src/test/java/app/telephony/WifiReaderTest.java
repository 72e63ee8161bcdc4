package app.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.domain.usecase.NetPerformUseCase;
import app.wifi.scan.NPWifiInfo;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiReaderTest {

    // the Wi-Fi connection the speed test reads, once the permissions the app asks for are granted
    // (foreground location, no background location); none before
    @Test
    public void connectionInfoWithThePermissionsTheAppAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:00:00:01");
        shadowOf(info).setLinkSpeed(433);
        shadowOf(info).setRssi(-58);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        NetPerformTestSupport.start(app);
        WifiReader reader = (WifiReader) ServiceLocator.getWifi();
        assertNull(reader.getConnectionInfo());

        shadowOf(app).grantPermissions(new NetPerformUseCase().getNetPerformPermissions().toArray(new String[0]));
        NPWifiInfo connection = reader.getConnectionInfo();

        assertTrue(connection.getSSID().contains("Home"));
        assertEquals("aa:bb:cc:00:00:01", connection.getBSSID());
        assertEquals(433, connection.getLinkSpeed());
        assertEquals(-58, connection.getRssi());
    }
}
