package net.evtedor.context;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ClipData;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import app.event.CoreMediator;
import app.executor.HandlerScheduler;
import app.executor.Threads;
import app.prefs.Prefs;
import app.process.network.OptInManager;
import app.sync.ServiceClient;
import app.sync.SyncListener;
import app.sync.SyncListenerAdapter;
import app.sync.SyncResult;
import com.tm.heartbeat.HeartbeatReceiver;
import config.ConfigStorage;
import app.process.network.Callbacks;
import g.k.optin.remotetask.ApiLogger;
import g.k.optin.remotetask.LogCounter;
import stubs.sdkserver.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Clears the SDK's process-wide state and what its server stand-in holds before each test's app is created (a
 * Robolectric plugin, named in src/test/resources/META-INF/services), so that the app's start brings the SDK up as in a
 * fresh install.
 */
public final class NetPerformTestSupport implements TestEnvironmentLifecyclePlugin {
    public NetPerformTestSupport() {
    }

    @Override
    public void onSetupApplicationState() {
        reset();
        SdkServer.reset();
    }

    public static void reset() {
        CoreMediator.instance = null;
        CoreMediator.INSTANCE = null;
        CoreMediator.core = null;
        Prefs.prefs = null;
        LogCounter.prefs = null;
        ApiLogger.logCount = -1;
        Callbacks.loggingEnabled = false;
        Threads.resumeAll();
        ServiceClient.listeners.clear();
        HeartbeatReceiver.instance = null;
        ConfigStorage.setLastFetchTs(0L);
    }

    /**
     * The SDK the app's start (MyVodafoneApp.onCreate) brought up: lets the main thread run what the start posted and,
     * opted in, waits until the start's message is packed (its traces taken), so that what a test does next goes into
     * the later messages.
     */
    public static CoreMediator start(Application app) {
        CountDownLatch packed = new CountDownLatch(1);
        SyncListener listener = new SyncListenerAdapter() {
            @Override
            public void onSendStarted(SyncResult result) {
                packed.countDown();
            }
        };
        ServiceClient.addListener(listener);
        idle();
        try {
            if (OptInManager.isOptedIn()) {
                packed.await(5, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ServiceClient.removeListener(listener);
        return CoreMediator.instance;
    }

    /**
     * The app's next start, as in a new process: what the device holds stays; the ended process's SDK hears no more
     * (its meters stop, its network callback goes), what it posted to the main thread and its state go; then as start.
     */
    public static CoreMediator restart(Application app) {
        CoreMediator.instance.signalMonitor.stop();
        app.getSystemService(ConnectivityManager.class)
                .unregisterNetworkCallback(CoreMediator.instance.connectivityObserver);
        ((HandlerScheduler) Threads.mainThread()).handler.removeCallbacksAndMessages(null);
        reset();
        app.onCreate();
        return start(app);
    }

    /**
     * Runs the SDK's transmission job as the job scheduler does once its interval has passed: the job service the
     * pending job names is started and given the job.
     */
    @SuppressWarnings("unchecked")
    public static void runTransmissionJob(Application app) throws Exception {
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(CoreMediator.TRANSMISSION_JOB_ID);
        JobService service = Robolectric.setupService(
                (Class<? extends JobService>) Class.forName(job.getService().getClassName()));
        service.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, job.getTransientExtras()), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null)));
    }

    /** Waits, running the main thread's posts, until the SDK's server has received count messages; the last one. */
    public static String awaitMessages(int count) throws InterruptedException {
        for (int i = 0; i < 200 && SdkServer.messages.size() < count; i++) {
            Thread.sleep(25);
            idle();
        }
        return SdkServer.messages.get(count - 1);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
