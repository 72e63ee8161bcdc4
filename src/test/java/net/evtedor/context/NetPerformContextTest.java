package net.evtedor.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import app.event.CoreMediator;
import app.executor.Threads;
import app.prefs.AutoTestSettings;
import app.process.network.OptInManager;
import app.state.StateMachine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetPerformContextTest {

    private Application app;
    private final List<String> calls = new ArrayList<>();

    /** Records what the SDK tells the app's listener. */
    private final StateListener listener = new StateListener() {
        @Override public void onStarted() { calls.add("started"); }
        @Override public void onStopped() { calls.add("stopped"); }
        @Override public void onPersonalizedStarted() { calls.add("personalizedStarted"); }
        @Override public void onPersonalizedStopped() { calls.add("personalizedStopped"); }
        @Override public void onPersonalizationUpdated() { calls.add("personalizationUpdated"); }
        @Override public void onError(Error error) { calls.add("error:" + error); }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    // the switch applies only while the SDK is opted in
    @Test
    public void optInSwitchIsRefusedWhileOptedOut() {
        NetPerformTestSupport.start(app);
        AutoTestSettings.INSTANCE.setAutoTestOptIn(false);
        OptInManager.INSTANCE.optOut();

        assertFalse(NetPerformContext.applyOptIn(true, "enableAutoSpeedTest"));
        assertFalse(AutoTestSettings.hasAutoTestOptIn2());
        assertFalse(NetPerformContext.isAnonymizedOptIn());
    }

    // stop pauses the SDK's threads and ends inactive; start resumes them and ends active
    @Test
    public void stopAndStartMoveTheSdkAndItsThreads() throws Exception {
        NetPerformTestSupport.start(app);

        NetPerformContext.stop(listener);
        assertEquals(StateMachine.StateMachineState.INACTIVE, CoreMediator.getStateController().getState());
        for (int i = 0; i < 100 && !CoreMediator.instance.lifecycleController.paused; i++) {
            Thread.sleep(50);
        }
        CountDownLatch whilePaused = new CountDownLatch(1);
        Threads.io().post(whilePaused::countDown);
        assertFalse(whilePaused.await(300, TimeUnit.MILLISECONDS));

        NetPerformContext.start(listener);
        NetPerformTestSupport.idle();
        assertEquals(StateMachine.StateMachineState.ACTIVE, CoreMediator.getStateController().getState());
        CountDownLatch resumed = new CountDownLatch(1);
        Threads.io().post(resumed::countDown);
        assertTrue(resumed.await(5, TimeUnit.SECONDS));

        NetPerformContext.start(listener);
        assertEquals(List.of("stopped", "started", "started"), calls);
    }

    // a start without the user's opt-in leaves the SDK inactive and says why
    @Test
    public void startWithoutOptInReportsTheError() {
        NetPerformTestSupport.start(app);
        NetPerformContext.stop(listener);
        OptInManager.INSTANCE.optOut();

        NetPerformContext.start(listener);

        assertEquals(StateMachine.StateMachineState.INACTIVE, CoreMediator.getStateController().getState());
        assertEquals(List.of("stopped", "error:NOT_OPTED_IN"), calls);
    }

    // init refuses to run when the manifest lacks the SDK's services
    @Test
    public void initFailsWithoutTheDeclaredServices() throws Exception {
        NetPerformTestSupport.reset();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).services =
                new ServiceInfo[0];
        NetPerformContext context = new NetPerformContext(app, "netperform_android_2021030914_v710_qatar.cfg");
        try {
            context.init();
            fail();
        } catch (NetPerformException e) {
            assertTrue(e.getMessage().startsWith("Missing service declaration"));
        }
    }

    // an older SDK build after a newer one is refused
    @Test
    public void initRefusesADowngrade() throws Exception {
        NetPerformTestSupport.reset();
        app.getSharedPreferences("ro_core_prefs", 0).edit().putInt("KEY_LAST_CORELIB_VERSION_CODE", 2000)
                .putString("KEY_LAST_CORELIB_VERSION", "7.2.0").commit();
        NetPerformContext context = new NetPerformContext(app, "netperform_android_2021030914_v710_qatar.cfg");
        try {
            context.init();
            fail();
        } catch (NetPerformException e) {
            assertTrue(e.getMessage().startsWith("Invalid downgrade of NetPerform SDK: previous SDK: v7.2.0 (vc=2000)"));
        }
    }

    // a personalized, debuggable app logs the SDK's state changes
    @Test
    public void personalizedDebugAppLogsTheLifecycle() throws Exception {
        NetPerformTestSupport.reset();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        NetPerformContext context = new NetPerformContext(app, "netperform_android_2021030914_v710_qatar.cfg");
        context.setPersonalized(true);
        context.init();
        NetPerformTestSupport.idle();

        NetPerformContext.stop(listener);

        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NetPerform")) {
            if (item.type == Log.INFO) {
                messages.add(item.msg);
            }
        }
        assertTrue(messages.contains("[LIFECYCLE] NetPerform is now active"));
        assertTrue(messages.contains("[LIFECYCLE] NetPerform is now inactive"));
    }
}
