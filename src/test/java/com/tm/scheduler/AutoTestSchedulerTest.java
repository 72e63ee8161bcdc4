package com.tm.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.autotest.AutoTask;
import app.autotest.ConditionResult;
import app.autotest.SkippedTestRecord;
import app.autotest.TaskResult;
import app.event.CoreMediator;
import app.network.NetworkUtils;
import app.personalization.FeatureFlags;
import app.prefs.AutoTestSettings;
import net.evtedor.context.NetPerformTestSupport;
import net.evtedor.context.precheck.PrecheckResult;
import stubs.sdkserver.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AutoTestSchedulerTest.PageEngine.class)
public class AutoTestSchedulerTest {

    /** Robolectric's WebView has no engine: this one loads the page from its server as an engine would and tells the
     *  client (on the main thread) that the page started, then finished or failed. */
    @Implements(WebView.class)
    public static class PageEngine extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            WebView view = (WebView) realView;
            WebViewClient client = getWebViewClient();
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> client.onPageStarted(view, url, null));
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    in.readAllBytes();
                    main.post(() -> client.onPageFinished(view, url));
                } catch (IOException e) {
                    main.post(() -> client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url));
                }
            }).start();
        }
    }

    private Application app;
    private CoreMediator core;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkServer.start(app);
        SdkServer.reset();
        core = NetPerformTestSupport.start(app);
        FeatureFlags.autoSpeedTestEnabled = true;
        AutoTestSettings.INSTANCE.setAutoTestOptIn(true);
    }

    /** A speed-test task on the SDK's own server settings, small volumes and short timeouts, with these flags. */
    private static JSONObject speedTest(JSONObject flags) throws Exception {
        JSONObject st = new JSONObject().put("core.st.dl.mb.max.cell.4g5g", 2).put("core.st.ul.mb.max.cell.4g5g", 1)
                .put("core.st.dl.mb.max.wifi", 2).put("core.st.ul.mb.max.wifi", 1)
                .put("core.st.dl.mb.max.cell.2g3g", 2).put("core.st.ul.mb.max.cell.2g3g", 1)
                .put("core.st.dl.timeout.ms", 3000).put("core.st.ul.timeout.ms", 3000)
                .put("core.st.ping.icmp.params", "-c 2 -i 0.2").put("core.st.auto.display.on", -1);
        for (java.util.Iterator<String> keys = flags.keys(); keys.hasNext(); ) {
            String key = keys.next();
            st.put(key, flags.get(key));
        }
        return new JSONObject().put("core.auto.cfg.task.type", 1).put("core.auto.cfg.task.id", 71)
                .put("core.auto.cfg.task.rnd", 7).put("core.auto.cfg.task.exeper", 60_000).put("core.auto.cfg.task.to", 60)
                .put("core.auto.cfg.task.def", 1).put("core.auto.cfg.task.st", st);
    }

    /** The operator publishes an auto-test configuration with these tasks as a new remote task; the SDK fetches it
     *  when its next message goes out, on its transmission job. */
    private void publish(long startTs, JSONObject... tasks) throws Exception {
        long id = 600 + System.nanoTime() % 1_000_000;
        JSONArray list = new JSONArray();
        for (JSONObject each : tasks) {
            list.put(each);
        }
        JSONObject autoCfg = new JSONObject().put("core.auto.cfg.id", 9).put("core.auto.cfg.autostart", 1)
                .put("core.auto.cfg.seq.tasks", list);
        JSONObject task = new JSONObject().put("type", "autotest_task").put("name", "auto-" + id).put("id", String.valueOf(id))
                .put("start_long", startTs).put("dur_min", 600).put("auto_cfg", autoCfg);
        SdkServer.publishTask(id, 3600, new JSONObject().put("tasks", new JSONArray().put(task)).toString());
        NetPerformTestSupport.runTransmissionJob(app); // the SDK's next message, whose answer names the task
        waitUntil(() -> core.autoTestManager.holder.config != null && core.autoTestManager.holder.config.configId == id, 10_000);
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOf(AutoTask task) {
        return alarmOf(task.taskName());
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOf(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm each : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(each.operation).getSavedIntent().getAction())) {
                return each;
            }
        }
        return null;
    }

    /** Fires the task's alarm as Android would and waits until the scheduler has finished the task. */
    private AutoTask fire(int index) throws Exception {
        AutoTask task = start(index);
        waitUntil(() -> task.finished, 60_000);
        return task;
    }

    private AutoTask start(int index) throws Exception {
        AutoTask task = core.autoTestManager.holder.config.tasks.get(index);
        waitUntil(() -> alarmOf(task) != null, 10_000); // the manager sets the alarm after it holds the configuration
        alarmOf(task).operation.send();
        return task;
    }

    private static void waitUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String report(int type) {
        for (String message : SdkServer.messages) {
            if (message.startsWith("type{" + type + "}")) {
                return message;
            }
        }
        return null;
    }

    // a remote auto-test configuration sets the speed test's alarm; when it fires, the speed test runs
    // download, upload, HTTP ping and ICMP ping (the machine's ping) against the SDK's server, stores its row and
    // uploads its AUTOSPEEDTEST report
    @Test
    public void remoteAutoSpeedTestRunsWhenItsAlarmFires() throws Exception {
        publish(System.currentTimeMillis() - 60_000, speedTest(new JSONObject().put("tm.core.st.flag.dl", 1)
                .put("tm.core.st.flag.ul", 1).put("tm.core.st.flag.httping", 1).put("tm.core.st.flag.ping", 1)));

        AutoTask task = fire(0);
        waitUntil(() -> report(3) != null, 10_000);

        assertEquals(TaskResult.SUCCESS, task.state);
        String report = report(3);
        assertTrue(report.contains("SpeedTestConfig{"));
        assertTrue(report.contains("SpeedTestDL{"));
        assertTrue(report.contains("SpeedTestUL{"));
        assertTrue(report.contains("PingHTTP{"));
        assertTrue(report.contains("PingICMP{"));
        long uploaded = 0;
        for (long each : SdkServer.uploads) {
            uploaded += each;
        }
        assertTrue(uploaded > 0);
        assertTrue(uploaded >= 1 << 20);
        try (Cursor row = core.usageDatabase.database.rawQuery(
                "select filesize, filesize_upload from Speedtest order by id desc limit 1", null)) {
            assertTrue(row.moveToFirst());
            assertTrue(Long.parseLong(row.getString(0)) >= 2 << 20);
            assertTrue(Long.parseLong(row.getString(1)) >= 1 << 20);
        }
    }

    // a network class the configuration excludes skips the speed test and records why
    @Test
    public void excludedNetworkClassSkipsTheSpeedTest() throws Exception {
        int current = NetworkUtils.getCellInfo().networkClass.value;
        publish(System.currentTimeMillis() - 60_000, speedTest(new JSONObject().put("tm.core.st.flag.dl", 1)
                .put("core.st.run.excl.nw.classes", new JSONArray().put(current))));

        AutoTask task = fire(0);
        waitUntil(() -> ((SkippedTestRecord) task.stats).skipReason != PrecheckResult.NONE, 10_000);

        assertEquals(PrecheckResult.CANNOT_RUN_ON_MOBILE_NETWORK_CLASS, ((SkippedTestRecord) task.stats).skipReason);
        assertNull(report(3));
    }

    // a configuration whose execution period has not begun sets no alarm
    @Test
    public void configurationOutsideItsPeriodSetsNoAlarm() throws Exception {
        publish(System.currentTimeMillis() + 3_600_000L, speedTest(new JSONObject().put("tm.core.st.flag.dl", 1)));

        assertNull(alarmOf(core.autoTestManager.holder.config.tasks.get(0)));
    }

    // a task without its type is kept as an undefined one: the configuration is stored and its alarm set
    @Test
    public void taskWithoutItsTypeStillGetsItsAlarm() throws Exception {
        publish(System.currentTimeMillis() - 60_000, new JSONObject().put("core.auto.cfg.task.id", 70)
                .put("core.auto.cfg.task.rnd", 0).put("core.auto.cfg.task.exeper", 60_000));

        waitUntil(() -> alarmOf(core.autoTestManager.holder.config.tasks.get(0)) != null, 10_000);
    }

    // the data-transmission task uploads the signal monitor's state as an INCIDENTS report
    @Test
    public void dataTransmissionTaskUploadsItsIncidentsReport() throws Exception {
        publish(System.currentTimeMillis() - 60_000, new JSONObject().put("core.auto.cfg.task.type", 3)
                .put("core.auto.cfg.task.id", 73).put("core.auto.cfg.task.rnd", 3).put("core.auto.cfg.task.exeper", 60_000));

        AutoTask task = fire(0);
        waitUntil(() -> report(4) != null, 10_000);

        assertTrue(report(4).startsWith("type{4}v{102}"));
        assertTrue(report(4).contains("ATCFG{"));
        assertTrue(report(4).contains("dataCfg{ct{"));
    }

    // the external-action task hands its action to the other app as a broadcast with its extras
    @Test
    public void externalActionTaskBroadcastsItsAction() throws Exception {
        publish(System.currentTimeMillis() - 60_000, new JSONObject().put("core.auto.cfg.task.type", 4)
                .put("core.auto.cfg.task.id", 74).put("core.auto.cfg.task.rnd", 4).put("core.auto.cfg.task.exeper", 60_000)
                .put("core.auto.cfg.task.extras", new JSONObject().put("action", "com.example.RUN_PROBE").put("mode", "fast")));

        AutoTask task = fire(0);

        assertEquals(TaskResult.SUCCESS, task.state);
        Intent sent = null;
        for (Intent each : shadowOf(app).getBroadcastIntents()) {
            if ("com.example.RUN_PROBE".equals(each.getAction())) {
                sent = each;
            }
        }
        assertNotNull(sent);
        assertEquals(74L, sent.getLongExtra("TASK_EXTRA", 0));
        assertEquals("fast", sent.getStringExtra("mode"));
    }

    // the page-load step loads the test page the SDK's server serves and reports its load
    @Test
    public void pageLoadStepLoadsTheTestPage() throws Exception {
        publish(System.currentTimeMillis() - 60_000, speedTest(new JSONObject().put("tm.core.st.flag.web", 1)
                .put("tm.core.st.flag.forcedweb", 1)));

        AutoTask task = fire(0);
        waitUntil(() -> report(3) != null, 10_000);

        assertEquals(TaskResult.SUCCESS, task.state);
        assertTrue(report(3).contains("WebDownload{v{1}"));
        assertTrue(report(3).contains("skipped{false}"));
        assertTrue(report(3).contains("stopt{"));
        try (Cursor row = core.usageDatabase.database.rawQuery(
                "select website from Speedtest order by id desc limit 1", null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(0).startsWith("http://127.0.0.1:18095/testpage"));
        }
    }

    // the video step plays the configured stream on the device's player (Robolectric's, given the clip's media info):
    // a 40 s stream ends the step at its duration (core.st.video.dur), and the speed test goes on to its report
    @Test
    public void videoStepEndedByItsDurationKeepsTheReport() throws Exception {
        String clip = "http://127.0.0.1:18095/video/stream40s.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(clip)),
                new ShadowMediaPlayer.MediaInfo(40_000, 200));
        publish(System.currentTimeMillis() - 60_000, speedTest(new JSONObject().put("tm.core.st.flag.video", 1)
                .put("core.st.video.url", clip).put("core.st.video.dur", 5000)));

        AutoTask task = fire(0);
        waitUntil(() -> report(3) != null, 10_000);

        assertEquals(TaskResult.SUCCESS, task.state);
        assertTrue(report(3).contains("Video{v{7}burl{" + clip + "}"));
        assertTrue(report(3).contains("can{1}LE{40000}"));
    }

    // a web step whose download threshold the last download doesn't reach goes on to the QoS feedback
    // query, which the SDK's server answers from the position sent (Doha); the answer is stored with the result
    @Test
    public void unmetWebThresholdQueriesTheQosFeedback() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Location doha = new Location(LocationManager.GPS_PROVIDER);
        doha.setLatitude(25.29);
        doha.setLongitude(51.53);
        doha.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(doha);
        publish(System.currentTimeMillis() - 60_000, speedTest(new JSONObject().put("tm.core.st.flag.dl", 1)
                .put("tm.core.st.flag.web", 1).put("core.st.auto.webeval", 2_000_000_000L)
                .put("tm.core.st.flag.feedback", 1)));

        AutoTask task = fire(0);
        waitUntil(() -> report(3) != null, 10_000);

        assertEquals(TaskResult.SUCCESS, task.state);
        assertFalse(report(3).contains("WebDownload{"));
        boolean mobile = NetworkUtils.isMobileNetworkType(false);
        try (Cursor row = core.usageDatabase.database.rawQuery(
                "select feedback_dl, feedback_ul, feedback_ping from Speedtest order by id desc limit 1", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(mobile ? 48000 : 95000, row.getInt(0));
            assertEquals(mobile ? 21000 : 40000, row.getInt(1));
            assertEquals(mobile ? 28 : 14, row.getInt(2));
        }
    }

    private static JSONObject callTest() throws Exception {
        return new JSONObject().put("core.auto.cfg.task.type", 2).put("core.auto.cfg.task.id", 72)
                .put("core.auto.cfg.task.rnd", 2).put("core.auto.cfg.task.exeper", 60_000)
                .put("core.auto.cfg.task.call", new JSONObject().put("core.auto.call.type", 0)
                        .put("core.auto.call.mo.number", "+97444000001").put("core.auto.call.mo.dur", 5));
    }

    // a remote call task's alarm starts the call test, which sets its call's start and stop alarms. When the
    // start alarm fires on this Android (15), the test ends failed: the SDK places and ends calls through
    // TelephonyManager's hidden call/endCall, which it uses only up to Android 8. Its record goes into the LOGAT trace
    @Test
    public void remoteCallTestRunsWhenItsAlarmFires() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setServiceState(inService);
        publish(System.currentTimeMillis() - 60_000, callTest());
        AutoTask task = start(0);
        waitUntil(() -> alarmOf("com.tm.qos.Callgenerator.start") != null, 10_000);
        assertNotNull(alarmOf("com.tm.qos.Callgenerator.stop"));
        alarmOf("com.tm.qos.Callgenerator.start").operation.send();
        waitUntil(() -> task.finished, 10_000);

        assertEquals(TaskResult.RUN_CONDITION_FAILED, task.state);
        String trace = core.traceManager.getEntries("LOGAT");
        assertTrue(trace.contains("type{2}id{72}"));
        assertTrue(trace.contains("result{" + TaskResult.RUN_CONDITION_FAILED.value + "}"));
        assertTrue(trace.contains("numbers{number{+97444000001}}"));
    }

    // an incoming test call from a listed number is answered (headset hook) and its stop alarm set for its duration
    @Test
    public void incomingTestCallIsAnswered() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        publish(System.currentTimeMillis() - 60_000, callTest().put("core.auto.cfg.task.call", new JSONObject()
                .put("core.auto.call.type", 1).put("core.auto.call.mt.numbers", new JSONArray().put("+97444000002"))
                .put("core.auto.call.mt.dur", 5)));
        AutoTask task = start(0);
        waitUntil(() -> task.started, 10_000);
        long ringing = System.currentTimeMillis();

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+97444000002"));
        NetPerformTestSupport.idle();

        Intent answer = null;
        for (Intent each : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(each.getAction())) {
                answer = each;
            }
        }
        assertNotNull(answer);
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, ((KeyEvent) answer.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        ShadowAlarmManager.ScheduledAlarm stop = alarmOf("com.tm.qos.Callgenerator.stop");
        assertEquals(AlarmManager.RTC_WAKEUP, stop.type);
        assertTrue(stop.triggerAtTime >= ringing + 5_000 && stop.triggerAtTime <= System.currentTimeMillis() + 5_000);
    }

    // without the CALL_PHONE permission the call test doesn't start: its run condition fails
    @Test
    public void callTestWithoutCallPermissionFailsItsRunCondition() throws Exception {
        publish(System.currentTimeMillis() - 60_000, callTest());

        AutoTask task = fire(0);

        assertEquals(TaskResult.RUN_CONDITION_FAILED, task.state);
        assertEquals(ConditionResult.FAILED_PERMISSION_REQUIRED, task.resultCode);
        assertNull(alarmOf("com.tm.qos.Callgenerator.start"));
    }
}
