package net.evtedor.context;

import app.event.CoreMediator;
import app.prefs.Prefs;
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
    }
}
