package net.evtedor.context;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.domain.usecase.NetPerformUseCase;
import app.event.CoreMediator;
import app.executor.Threads;
import app.prefs.Prefs;
import app.sync.ServiceClient;
import com.tm.heartbeat.HeartbeatReceiver;
import config.ConfigStorage;
import app.process.network.Callbacks;
import g.k.optin.remotetask.ApiLogger;
import g.k.optin.remotetask.LogCounter;

/** Clears the SDK's process-wide state, so that each test starts it as a fresh app process would. */
public final class NetPerformTestSupport {
    private NetPerformTestSupport() {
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

    /** Starts the SDK as the app's start does, and lets the main thread run what it posted. */
    public static CoreMediator start(Application app) {
        reset();
        new NetPerformUseCase().initNetPerform(app);
        idle();
        return CoreMediator.instance;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
