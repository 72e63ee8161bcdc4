package app.telephony.servicestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.event.CoreMediator;
import app.prefs.Prefs;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class QosTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

    private void serviceState(int state) {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        shadowOf(telephony).setServiceState(serviceState);
    }

    // the first service-state change of a new day stores the day before's service times in the QOS table
    // and they make the daily QOS report
    @Test
    public void aNewDayStoresTheDayBeforesServiceTimes() {
        long yesterday = System.currentTimeMillis() - 86_400_000L;
        app.getSharedPreferences("ro_core_prefs", Context.MODE_PRIVATE).edit()
                .putLong("qos.inservice", 3_600_000L).putLong("qos.outofservice", 120_000L)
                .putLong("qos.emergencyonly", 60_000L).putLong("qos.poweroff", 0L)
                .putLong("qos.last_db_store", yesterday).commit();
        CoreMediator core = NetPerformTestSupport.restart(app);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);

        serviceState(ServiceState.STATE_IN_SERVICE);

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(yesterday);
        QosDailyStats stored = core.usageDatabase.loadQos().get(day.get(Calendar.DAY_OF_YEAR));
        assertEquals(3600, stored.fullServiceSeconds);
        assertEquals(60, stored.limitedServiceSeconds);
        assertEquals(120, stored.noServiceSeconds);
        assertEquals(0L, Prefs.getLong("qos.inservice", -1L));
        assertTrue(Prefs.getLong("qos.last_db_store", 0L) > yesterday);

        StringBuilder report = new StringBuilder();
        core.signalMonitor.cellSampler.appendDailyReport(report);
        assertTrue(report.toString(), report.toString().matches("QOS\\{v\\{2\\}e\\{.*#3600#60#120#0\\}\\}"));
    }

    // the time between two changes goes to the state that held; without a ready SIM nothing is counted
    @Test
    public void elapsedTimeGoesToTheStateThatHeldAndNotWithoutSim() {
        CoreMediator core = NetPerformTestSupport.start(app);
        QosTracker qos = core.signalMonitor.cellSampler;
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        serviceState(ServiceState.STATE_IN_SERVICE);
        long inService = qos.inServiceMs;

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        serviceState(ServiceState.STATE_OUT_OF_SERVICE);
        assertEquals(inService + 600_000L, qos.inServiceMs);

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        serviceState(ServiceState.STATE_IN_SERVICE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        serviceState(ServiceState.STATE_IN_SERVICE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        serviceState(ServiceState.STATE_EMERGENCY_ONLY);

        assertEquals(0L, qos.outOfServiceMs);
        assertEquals(inService + 780_000L, qos.inServiceMs);
    }
}
