package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import app.comms.EventSender;
import app.comms.InternetChecker;
import app.comms.ServerConfig;
import app.comms.SharedPrefs;
import app.push.AsyncPushEvents;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SecLib's core: the queue of analytics events (custom events, timers, exceptions) and their upload, the
 * environment and debug mode.
 */
public class Analytics {
    public static final String EVENT_TYPE_CUSTOM = "CUSTOM";
    public static final String EVENT_TYPE_TIMER = "TIMER";
    public static final String EVENT_TYPE_EXCEPTION = "EXCEPTION";
    public static final String EVENT_TYPE_UI_CLICKS = "UI_CLICKS";

    public static Context appContext;
    public static JoinPoint.StaticPart appContextSetSig;
    private static Analytics instance;

    static {
        Factory factory = new Factory("SecLib.java", Analytics.class);
        appContextSetSig = factory.makeSJP(JoinPoint.FIELD_SET,
                factory.makeFieldSig("9", "appContext", "com.ixvoza.lib.seclibng.SecLib", "android.content.Context"), 160);
    }

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public boolean debug;
    public boolean networkMonitoring;
    public boolean initialized;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public static Analytics get() {
        return getInstance();
    }

    public boolean isDebug() {
        return debug;
    }

    /** Reads the stored environment and takes the debug mode from the app. */
    public void init() {
        if (appContext != null) {
            debug = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            ServerConfig.environment = SharedPrefs.get(appContext, "environment", ServerConfig.environment);
        }
        initialized = true;
    }

    public void setEnvironment(String environment) {
        ServerConfig.environment = environment;
        if (appContext != null) {
            SharedPrefs.putString(appContext, "environment", environment);
        }
    }

    public void configureNetworkMonitoring(boolean status) {
        networkMonitoring = status;
        if (status && appContext != null) {
            InternetChecker.getInstance().registerNetworkCallback(appContext);
        }
    }

    public Event logCustomEvent(String eventElement, String eventDescription, String pageName, String subPage,
                                Map<String, Object> data) {
        Event event = new Event(eventElement, eventDescription, pageName, subPage, EVENT_TYPE_CUSTOM,
                System.currentTimeMillis(), ServerConfig.getUserId(), data);
        events.add(event);
        return event;
    }

    public void logException(String exceptionClass, String message, String method, String stackTrace,
                             boolean fatal) {
        Map<String, Object> data = new HashMap<>();
        data.put("stacktrace", stackTrace);
        data.put("fatal", fatal);
        events.add(new Event(exceptionClass, message, method, "NA", EVENT_TYPE_EXCEPTION,
                System.currentTimeMillis(), ServerConfig.getUserId(), data));
    }

    public void trackEvent(String eventElement, String eventDescription, String pageName, String eventType) {
        events.add(new Event(eventElement, eventDescription, pageName, "NA", eventType,
                System.currentTimeMillis(), ServerConfig.getUserId(), null));
    }

    public void startTimer(String eventElement, int uniqueCode, long currentEpoch) {
        ServerConfig.startTimer(uniqueCode, eventElement, currentEpoch);
    }

    /** Ends a timer started under the code and queues its duration as an event. */
    public void stopTimer(int uniqueCode, long currentEpoch) {
        JSONObject timer = ServerConfig.stopTimer(uniqueCode);
        if (timer != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("duration", currentEpoch - timer.optLong("start_time", currentEpoch));
            events.add(new Event(timer.optString("start_time_elemant"), "timer", "NA", "NA", EVENT_TYPE_TIMER,
                    currentEpoch, ServerConfig.getUserId(), data));
        }
    }

    /** Sends the queued events in the background. */
    public void flush() {
        Event[] batch;
        synchronized (events) {
            batch = events.toArray(new Event[0]);
            events.clear();
        }
        if (batch.length > 0 && appContext != null) {
            new AsyncPushEvents(appContext, new EventSender(appContext))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, batch);
        }
    }
}
