package com.tm.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import app.event.CoreMediator;
import app.state.StateMachine;
import base.storage.Storage;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkServer.start(app);
        SdkServer.reset();
        HeartbeatReceiver.instance = null;
    }

    /** The operator's code goes out in the answer to the first message, which the SDK sends from the app's start. */
    private CoreMediator startWith(long code, int expectedMessages) throws Exception {
        SdkServer.setCode(code);
        CoreMediator core = NetPerformTestSupport.start(app);
        waitForMessages(expectedMessages);
        return core;
    }

    /** The SDK's next message, sent when the job scheduler runs its transmission job. */
    private void transmit(int expectedMessages) throws Exception {
        NetPerformTestSupport.runTransmissionJob(app);
        waitForMessages(expectedMessages);
    }

    private static void waitForMessages(int count) throws Exception {
        for (int i = 0; i < 100 && SdkServer.messages.size() < count; i++) {
            Thread.sleep(50);
            NetPerformTestSupport.idle();
        }
        Thread.sleep(200);
        NetPerformTestSupport.idle();
    }

    private static ShadowAlarmManager.ScheduledAlarm heartbeatAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm each : alarms.getScheduledAlarms()) {
            if ("com.radioopt.tm.heartbeat".equals(shadowOf(each.operation).getSavedIntent().getAction())) {
                return each;
            }
        }
        throw new AssertionError("no heartbeat alarm");
    }

    private static List<String> reports(int type) {
        List<String> found = new ArrayList<>();
        for (String message : SdkServer.messages) {
            if (message.startsWith("type{" + type + "}")) {
                found.add(message);
            }
        }
        return found;
    }

    // the server's activation code, in the answer to the message the app's start sends, starts the
    // heartbeat: ON report, daily alarm, HEARTBEAT run state;
    // the alarm re-reports once the last transmission is more than three days old
    @Test
    public void activationCodeStartsTheHeartbeatAndTheDailyAlarmReReports() throws Exception {
        CoreMediator core = startWith(1963081302L, 2);

        List<String> on = reports(9);
        assertEquals(1, on.size());
        assertTrue(on.get(0).contains("hb{v{1}state{2}"));
        assertNotNull(HeartbeatReceiver.instance);
        assertEquals(StateMachine.StateMachineState.HEARTBEAT, core.heartbeatController.getState());
        assertTrue(Storage.getPrefs().getLong("KEY_LAST_TRANSMISSION_TS", 0) > 0);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = heartbeatAlarm(alarms);
        assertEquals(SystemClock.elapsedRealtime() + TimeUnit.DAYS.toMillis(1), alarm.triggerAtTime, 60_000);

        // one day later: the last transmission is recent, no report, the alarm is set again
        alarm.operation.send();
        NetPerformTestSupport.idle();
        Thread.sleep(300);
        assertTrue(reports(10).isEmpty());

        // more than three days since the last transmission: an ACTIVE report
        HeartbeatReceiver.instance.heartbeatInfo.lastTransmissionTime -= TimeUnit.DAYS.toMillis(4);
        heartbeatAlarm(alarms).operation.send();
        NetPerformTestSupport.idle();
        waitForMessages(3);
        assertEquals(1, reports(10).size());
    }

    // an unknown code leaves it running; the deactivation code stops it: OFF report, prefs wiped, alarm cancelled,
    // the run state back to ACTIVE
    @Test
    public void deactivationCodeStopsTheHeartbeatAndWipesItsPrefs() throws Exception {
        CoreMediator core = startWith(1963081302L, 2);
        assertNotNull(HeartbeatReceiver.instance);

        SdkServer.setCode(1963081399L);
        transmit(3);
        assertNotNull(HeartbeatReceiver.instance);
        assertEquals(StateMachine.StateMachineState.HEARTBEAT, core.heartbeatController.getState());

        SdkServer.setCode(1989110901L);
        transmit(5);

        assertEquals(1, reports(11).size());
        assertNull(HeartbeatReceiver.instance);
        assertFalse(Storage.getPrefs().contains("KEY_ACTIVATION_CODE"));
        assertEquals(0, Storage.getPrefs().getInt("KEY_HEARTBEAT_STATE", -1));
        assertEquals(StateMachine.StateMachineState.ACTIVE, core.heartbeatController.getState());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm each : alarms.getScheduledAlarms()) {
            assertFalse("com.radioopt.tm.heartbeat".equals(shadowOf(each.operation).getSavedIntent().getAction()));
        }
    }

    // a normal-mode heartbeat whose report the server answers without a configuration id ends itself
    @Test
    public void normalModeEndsWhenTheServerNoLongerKnowsTheDevice() throws Exception {
        SdkServer.setEnrolled(false);
        startWith(1963081302L, 3);

        assertEquals(1, reports(9).size());
        assertEquals(1, reports(11).size());
        assertNull(HeartbeatReceiver.instance);
    }

    // strict mode keeps running
    @Test
    public void strictModeKeepsRunningWhenTheServerNoLongerKnowsTheDevice() throws Exception {
        SdkServer.setEnrolled(false);
        startWith(1963081301L, 2);
        Thread.sleep(500);

        assertEquals(1, reports(9).size());
        assertTrue(reports(11).isEmpty());
        assertEquals(HeartbeatReceiver.HeartbeatState.ACTIVE_STRICT_MODE, HeartbeatReceiver.instance.heartbeatInfo.state);
    }
}
