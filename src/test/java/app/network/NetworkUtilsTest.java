package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.device.OperatorInfo;
import g.k.radio.NetworkTypeInfo;
import g.k.radio.NetworkTypes;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private Application app;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NetPerformTestSupport.start(app);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // on Wi-Fi the SDK sees Wi-Fi and no mobile network
    @Test
    public void wifiIsSeenAsWifi() {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        assertTrue(NetworkUtils.isWifiConnected());
        assertTrue(NetworkUtils.isNetworkConnected());
        assertFalse(NetworkUtils.isMobileNetworkType(true));
    }

    // on LTE the SDK reads the radio technology and the operator from telephony
    @Test
    public void mobileNetworkGivesTechnologyAndOperator() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setNetworkOperator("42702");
        shadowOf(telephony).setNetworkOperatorName("Vodafone Qatar");
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));

        NetworkTypeInfo info = NetworkUtils.getCellInfo();
        assertEquals(NetworkTypes.RadioTech.LTE.code, info.typeId);
        assertEquals(NetworkTypes.NetworkClass.CLASS_4G, info.networkClass);
        assertTrue(NetworkUtils.isMobileNetworkType(true));
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, NetworkUtils.getMobileNetworkSubtype());

        OperatorInfo operator = NetworkUtils.getCurrentNetworkOperatorInfo();
        assertEquals(427, operator.mcc);
        assertEquals(2, operator.mnc);
        assertEquals("Vodafone Qatar", operator.getName());
    }

    // the SIM's operator code is kept as read, with the MNC's leading zero, also where the SDK stored it
    @Test
    public void simOperatorCodeKeepsTheLeadingZeroOfItsMnc() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("42702");

        assertEquals("42702", NetworkUtils.getCurrentSimInfo().operatorCode);
        assertEquals("42702", NetworkUtils.getCurrentSimInfo().operatorCode);
        assertEquals(2, NetworkUtils.getCurrentSimInfo().mnc);
    }

    // uploads use a mobile network only when not roaming, unless the config allows roaming uploads
    @Test
    public void roamingBlocksMobileUploadsUnlessAllowed() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isUsableNetworkConnected());

        shadowOf(telephony).setIsNetworkRoaming(true);
        assertTrue(NetworkUtils.isRoamingNow());
        assertFalse(NetworkUtils.isUsableNetworkConnected());
    }
}
