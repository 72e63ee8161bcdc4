package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;

import app.context.engine.event.ContextEvent;
import app.domain.usecase.NetPerformUseCase;
import app.event.CoreMediator;
import app.executor.FixedThreadExecutor;
import app.executor.HandlerScheduler;
import app.executor.Threads;
import app.process.network.ByteUtils;
import app.state.StateMachine;
import app.tasks.config.RemoteTaskId;
import net.evtedor.context.NetPerformContext;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    private Application app;
    private CoreMediator core;
    private final List<ContextEvent> notifications = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkServer.start(app);
        SdkServer.reset();
        core = NetPerformTestSupport.start(app);
        core.eventEngine.listeners.add(notifications::add);
        waitUntil(() -> !SdkServer.messages.isEmpty()); // the start's message, before anything is published
    }

    /** An event task whose time rule sends a notification after the delay (minutes), all day. */
    private static String eventTask(long id, int delayMinutes) throws Exception {
        JSONObject task = new JSONObject()
                .put("type", "event_task").put("name", "speedcheck-" + id).put("id", String.valueOf(id))
                .put("start_long", System.currentTimeMillis() - 3_600_000L).put("dur_min", 600)
                .put("task_rule", new JSONObject().put("type", "0").put("hour_of_day_start", 0)
                        .put("hour_of_day_end", 24).put("num_of_events", 1).put("time_delay_min", delayMinutes))
                .put("task_action", new JSONObject().put("type", "notif").put("notif_title", "Check your speed")
                        .put("notif_ticker_text", "Speed").put("notif_summary", "Summary").put("content", "Body"));
        return new JSONObject().put("tasks", new JSONArray().put(task)).toString();
    }

    /** The job scheduler runs the SDK's transmission job; waits for the notifications its answer brings. */
    private void transmitAndWait(int notificationsExpected) throws Exception {
        NetPerformTestSupport.runTransmissionJob(app);
        waitUntil(() -> notifications.size() >= notificationsExpected);
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            NetPerformTestSupport.idle();
        }
        Thread.sleep(300);
        NetPerformTestSupport.idle();
    }

    // a task id in the server's answer is fetched, stored, dispatched, and its time rule
    // reaches the event engine, which sends the notification to its listeners
    @Test
    public void remoteEventTaskIsFetchedAndItsNotificationDispatched() throws Exception {
        SdkServer.publishTask(501, 3600, eventTask(501, 0));

        transmitAndWait(1);

        assertEquals(1, notifications.size());
        assertEquals("Check your speed", notifications.get(0).title);
        assertEquals("speedcheck-501", notifications.get(0).name);
        List<RemoteTaskId> stored = core.usageDatabase.loadRemoteTasks();
        assertEquals(1, stored.size());
        assertEquals(501L, stored.get(0).taskId);
        assertTrue(core.traceManager.getEntries("RemoteTaskLog").contains("id{501}processed{1}source{1}"));
        assertEquals(1, core.locationTaskManager.tasks.size());
    }

    // a known id within its max age is not processed again
    @Test
    public void knownTaskIdWithinItsMaxAgeIsNotFetchedAgain() throws Exception {
        SdkServer.publishTask(502, 3600, eventTask(502, 0));
        transmitAndWait(1);
        transmitAndWait(2);

        assertEquals(1, notifications.size());
        assertTrue(core.traceManager.getEntries("RemoteTaskLog").contains("id{502}processed{0}"));
    }

    // a delayed notification waits for its alarm and is delivered when the alarm fires
    @Test
    public void delayedNotificationIsDeliveredByItsAlarm() throws Exception {
        SdkServer.publishTask(503, 3600, eventTask(503, 5));
        transmitAndWait(0);
        assertTrue(notifications.isEmpty());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm delayed = null;
        for (ShadowAlarmManager.ScheduledAlarm each : alarms.getScheduledAlarms()) {
            if (ByteUtils.prefixWithAppId("TM_EVENT_DELAYED")
                    .equals(shadowOf(each.operation).getSavedIntent().getAction())) {
                delayed = each;
            }
        }
        assertFalse(delayed == null);
        delayed.operation.send();
        NetPerformTestSupport.idle();

        assertEquals(1, notifications.size());
        assertEquals("Check your speed", notifications.get(0).title);
    }

    // a stop sends what is queued and returns at once; the tasks its answer announces are still fetched and
    // dispatched before the SDK's threads pause and its transmission job is cancelled
    @Test
    public void stopReturnsAtOnceAndStillFetchesTheTasksItsLastAnswerAnnounces() throws Exception {
        SdkServer.publishTask(504, 3600, eventTask(504, 0));

        assertTrue(stopTakesMillis() < 1000);
        waitUntil(() -> core.lifecycleController.paused);

        assertEquals(1, notifications.size());
        assertEquals("speedcheck-504", notifications.get(0).name);
        assertEquals(504L, core.usageDatabase.loadRemoteTasks().get(0).taskId);
        assertNull(app.getSystemService(JobScheduler.class).getPendingJob(CoreMediator.TRANSMISSION_JOB_ID));
    }

    // a server that takes the message and never answers: the stop still returns at once
    @Test
    public void stopReturnsAtOnceWhenTheServerNeverAnswers() throws Exception {
        SdkServer.stop();
        try (ServerSocket silent = new ServerSocket(18095, 50, InetAddress.getByName("127.0.0.1"))) {
            assertTrue(stopTakesMillis() < 1000);
        } finally {
            SdkServer.start(app);
        }
        // the closed socket fails the message: the SDK pauses then
        waitUntil(() -> core.lifecycleController.paused);
        assertTrue(core.lifecycleController.paused);
    }

    // a start before the stop's answer (a server that answers late): the late answer leaves the SDK running, its
    // job set and sending
    @Test
    public void startBeforeTheStopsAnswerKeepsTheSdkRunning() throws Exception {
        int sent = SdkServer.messages.size();
        SdkServer.stop();
        try (ServerSocket late = new ServerSocket(18095, 50, InetAddress.getByName("127.0.0.1"))) {
            stopTakesMillis();
            NetPerformContext.start(new NetPerformUseCase().getNetPerformListener());
        } finally {
            SdkServer.start(app);
        }
        waitUntil(() -> SdkServer.messages.size() > sent); // the start's message; the stop's has failed
        settle();

        assertFalse(core.lifecycleController.paused);
        NetPerformTestSupport.runTransmissionJob(app);
        NetPerformTestSupport.awaitMessages(sent + 2);
    }

    // two stop/start cycles back to back, both stops answered: the SDK runs on (its event thread takes work, its job
    // sends), and a later stop alone still pauses it
    @Test
    public void twoStopStartCyclesBackToBackKeepTheSdkRunning() throws Exception {
        int sent = SdkServer.messages.size();
        for (int cycle = 0; cycle < 2; cycle++) {
            stopTakesMillis();
            NetPerformContext.start(new NetPerformUseCase().getNetPerformListener());
        }
        waitUntil(() -> SdkServer.messages.size() >= sent + 2); // the two stops' messages
        settle();

        assertRunningAndSending();
        stopTakesMillis();
        waitUntil(() -> core.lifecycleController.paused);
        assertTrue(core.lifecycleController.paused);
    }

    // a start, then at once a stop (while the SDK is still starting, which has no way to a stop): the stop is refused
    // (its listener hears "started") and the SDK runs on, as its state says
    @Test
    public void aStopRightAfterAStartLeavesTheSdkRunningAsItsStateSays() throws Exception {
        stopTakesMillis();
        waitUntil(() -> core.lifecycleController.paused);
        int sent = SdkServer.messages.size();

        NetPerformContext.start(new NetPerformUseCase().getNetPerformListener());
        stopTakesMillis();
        waitUntil(() -> SdkServer.messages.size() >= sent + 1); // the refused stop's message
        settle();

        assertRunningAndSending();
    }

    // a stop whose answer carries the operator's deactivation code, which brings the state back by the opt-in: the SDK
    // runs and sends as its state says
    @Test
    public void aStopAnsweredWithAHeartbeatCodeLeavesTheSdkRunningAsItsStateSays() throws Exception {
        settle(); // the start's uploads answered: the code goes in the stop's answer
        int sent = SdkServer.messages.size();
        SdkServer.setCode(1989110901L);
        stopTakesMillis();
        waitUntil(() -> SdkServer.messages.size() > sent); // the stop's message
        settle();

        assertRunningAndSending();
    }

    /** Waits until the SDK's uploads so far are answered and what their answers hand to its event thread is done. */
    private void settle() throws Exception {
        ThreadPoolExecutor io = (ThreadPoolExecutor) ((FixedThreadExecutor) Threads.io()).getExecutor();
        waitUntil(() -> io.getActiveCount() == 0 && io.getQueue().isEmpty());
        shadowOf(((HandlerScheduler) Threads.event()).handler.getLooper()).idle();
    }

    /** Active and not paused: work posted to its event thread runs, and its transmission job sends. */
    private void assertRunningAndSending() throws Exception {
        NetPerformTestSupport.idle();
        assertEquals(StateMachine.StateMachineState.ACTIVE, core.heartbeatController.getState());
        assertFalse(core.lifecycleController.paused);
        CountDownLatch ran = new CountDownLatch(1);
        Threads.event().post(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        int sent = SdkServer.messages.size();
        NetPerformTestSupport.runTransmissionJob(app);
        NetPerformTestSupport.awaitMessages(sent + 1);
    }

    private long stopTakesMillis() {
        long start = System.currentTimeMillis();
        NetPerformContext.stop(new NetPerformUseCase().getNetPerformListener());
        return System.currentTimeMillis() - start;
    }
}
