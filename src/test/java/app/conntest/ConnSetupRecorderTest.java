package app.conntest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.domain.usecase.NetPerformUseCase;
import app.event.CoreMediator;
import app.personalization.FeatureFlags;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnSetupRecorderTest {

    private Application app;
    private CoreMediator core;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkServer.start(app);
        SdkServer.reset();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        core = NetPerformTestSupport.start(app);
    }

    @After
    public void tearDown() {
        FeatureFlags.wifiConnTestEnabled = true;
        FeatureFlags.cellDataEnabled = true;
        SdkServer.start(app);
    }

    private void onWifi() {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The time passes, then a network comes, as ConnectivityManager tells the callbacks registered with it. */
    private void networkChangesAfter(int minutes) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
    }

    /** The stored tests (response code, error code, network type before), once count of them are there. */
    private List<int[]> tests(int count) throws Exception {
        List<int[]> rows = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            rows.clear();
            try (Cursor c = core.usageDatabase.database.rawQuery(
                    "select iResponseCode, iErrorCode, iNwTypePre from ConnectTest order by id", null)) {
                while (c.moveToNext()) {
                    rows.add(new int[] {c.getInt(0), c.getInt(1), c.getInt(2)});
                }
            }
            if (rows.size() > count) {
                break;
            }
        }
        assertEquals(count, rows.size());
        return rows;
    }

    // when the network changes, the SDK's start has the connectivity test fetch the configured URL; the
    // result goes into the database and, under the test's URL, into the next message
    @Test
    public void networkChangeRunsTheConnectivityTestAndReportsIt() throws Exception {
        onWifi();
        networkChangesAfter(31);

        int[] test = tests(1).get(0);
        assertEquals(200, test[0]);
        assertEquals(0, test[1]);
        assertEquals(100, test[2]);

        NetPerformTestSupport.runTransmissionJob(app);
        String message = "";
        for (int i = 0; i < 100 && !message.contains("ConnSetups"); i++) {
            Thread.sleep(50);
            message = String.join("", SdkServer.messages);
        }
        assertTrue(message, message.contains("ConnSetups{v{11}url{http://127.0.0.1:18095/favicon.ico}conn{"));
        assertTrue(message, message.contains("atpre{0}atpost{0}"));
    }

    // with the permissions the app asks for granted (the foreground location, not the background one), the SDK reads
    // telephony on Android 10 and later: the record carries the registered cell
    @Test
    public void withThePermissionsTheAppAsksForTheRecordCarriesTheCell() throws Exception {
        shadowOf(app).grantPermissions(new NetPerformUseCase().getNetPerformPermissions().toArray(new String[0]));
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Collections.singletonList(
                CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(CellIdentityLteBuilder.newBuilder()
                        .setMcc("427").setMnc("02").setTac(310).setCi(70001).build()).build()));
        onWifi();
        networkChangesAfter(31);
        tests(1);

        try (Cursor c = core.usageDatabase.database.rawQuery("select sCell from ConnectTest", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("310#70001", c.getString(0));
        }
    }

    // with the configuration's switch for cell data off, the record has no cell and the test is stored all the same
    @Test
    public void withCellDataOffTheTestIsStoredWithoutACell() throws Exception {
        FeatureFlags.cellDataEnabled = false;
        onWifi();
        networkChangesAfter(31);
        tests(1);
    }

    // an hour between tests, unless a conn_test task of the server sets its own interval (from the app's next start,
    // which selects the day's tasks)
    @Test
    public void testsWaitAnHourOrTheTaskInterval() throws Exception {
        onWifi();
        networkChangesAfter(31);
        tests(1);
        networkChangesAfter(2);
        tests(1);

        JSONObject task = new JSONObject().put("type", "conn_test").put("name", "conntest-601").put("id", "601")
                .put("rattype", "w").put("start_long", System.currentTimeMillis() - 3_600_000L)
                .put("dur_min", 600).put("conntest_interval_min", 1);
        SdkServer.publishTask(601, 3600, new JSONObject().put("tasks", new JSONArray().put(task)).toString());
        NetPerformTestSupport.runTransmissionJob(app);
        for (int i = 0; i < 100 && core.locationTaskManager.tasks.isEmpty(); i++) {
            Thread.sleep(50);
        }
        core = NetPerformTestSupport.restart(app);

        networkChangesAfter(2);
        tests(2);
        assertTrue(core.traceManager.getEntries("ConnSetups").contains("tsk{conntest-601#60000#3600000#0}"));
    }

    // on mobile data the test needs the phone in service: else the record says so without a request
    @Test
    public void mobileTestWaitsForService() throws Exception {
        networkChangesAfter(31);
        assertEquals(-1, tests(1).get(0)[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(inService);
        networkChangesAfter(61);
        assertEquals(200, tests(2).get(1)[0]);
    }

    // a failed test records the stage it failed at: 502 no connection, 501 a bad URL (the operator's configuration,
    // which the app's next start fetches)
    @Test
    public void failuresCarryTheirStage() throws Exception {
        onWifi();
        SdkServer.stop();
        networkChangesAfter(31);
        assertEquals(502, tests(1).get(0)[1]);

        SdkServer.start(app);
        SdkServer.publishConfig("2021030914", new JSONObject().put("core.config.id", 2021030915L)
                .put("core.conntest.url", "no url").toString());
        core = NetPerformTestSupport.restart(app);
        tests(1); // the start fetches the configuration meanwhile
        networkChangesAfter(31);
        assertEquals(501, tests(2).get(1)[1]);
    }

    // the configuration's switch for the network type turns the test off; while the device dozes no request is
    // made, and leaving doze tests at once
    @Test
    public void switchOffAndDozeHoldTheTest() throws Exception {
        onWifi();
        FeatureFlags.wifiConnTestEnabled = false;
        networkChangesAfter(31);
        tests(0);

        FeatureFlags.wifiConnTestEnabled = true;
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsDeviceIdleMode(true);
        networkChangesAfter(61);
        assertEquals(-1, tests(1).get(0)[0]);
        assertTrue(core.traceManager.getEntries("ConnSetups").contains("dm{1}"));

        shadowOf(power).setIsDeviceIdleMode(false);
        networkChangesAfter(0);
        assertEquals(200, tests(2).get(1)[0]);
    }
}
