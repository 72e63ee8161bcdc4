package app.telephony.servicestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.event.CoreMediator;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceStateMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

    private void serviceState(int state) {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        shadowOf(telephony).setServiceState(serviceState);
    }

    private static String waitForTrace(CoreMediator core, String tag, String part) throws InterruptedException {
        for (int i = 0; i < 50 && !core.traceManager.getEntries(tag).contains(part); i++) {
            Thread.sleep(20);
        }
        return core.traceManager.getEntries(tag);
    }

    // losing service logs a full-service-loss ticket at once; service back after more than 15 s logs a
    // full-service ticket 10 s later; the message carries the state records, which are then stored in the database
    @Test
    public void serviceLossAndRecoveryAreTicketedAndTheStatesStored() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SdkServer.start(app);
        SdkServer.reset();
        CoreMediator core = NetPerformTestSupport.start(app);
        NetPerformTestSupport.awaitMessages(1); // the start's message
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        serviceState(ServiceState.STATE_IN_SERVICE);
        Thread.sleep(5); // records are keyed by their millisecond: two states in one would clash in the table
        serviceState(ServiceState.STATE_OUT_OF_SERVICE);
        assertTrue(core.traceManager.getEntries("Ser").startsWith("FSL{dt{"));
        assertTrue(core.traceManager.getEntries("ServiceStateTickets").contains("FSL{dt{"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        serviceState(ServiceState.STATE_IN_SERVICE);
        assertFalse(core.traceManager.getEntries("Ser").contains("FS{"));
        SystemClock.sleep(10_000);
        assertTrue(waitForTrace(core, "Ser", "FS{dt{").contains("FS{dt{"));

        NetPerformTestSupport.runTransmissionJob(app);
        String message = NetPerformTestSupport.awaitMessages(2);
        assertTrue(message, message.contains("ServiceStateTrace{v{1}records{"));
        try (Cursor c = core.usageDatabase.database.rawQuery("SELECT state FROM NetworkServiceStates ORDER BY ts", null)) {
            // the state the start's message collected, then in and out of service; the return to service repeats
            // the in-service record within two minutes: kept once
            assertEquals(3, c.getCount());
        }
    }

    // limited service and a short loss: emergency-only after service is ticketed as LNS; service back within
    // 15 s of the loss gives no full-service ticket; without a ready SIM nothing is ticketed
    @Test
    public void shortLossesAndMissingSimAreNotTicketedAsRecovery() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CoreMediator core = NetPerformTestSupport.start(app);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        serviceState(ServiceState.STATE_IN_SERVICE);
        serviceState(ServiceState.STATE_EMERGENCY_ONLY);
        assertTrue(core.traceManager.getEntries("Ser").startsWith("LNS{dt{"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        serviceState(ServiceState.STATE_IN_SERVICE);
        SystemClock.sleep(11_000);
        Thread.sleep(200);
        assertFalse(core.traceManager.getEntries("Ser").contains("FS{"));

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        serviceState(ServiceState.STATE_OUT_OF_SERVICE);
        assertFalse(core.traceManager.getEntries("Ser").contains("FSL{"));
    }
}
