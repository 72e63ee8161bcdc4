/*
 * Wraps calls to the Analytics singleton behind a lazily created SecLib instance and adds failure
 * reporting to each public entry point. Each method first builds a JoinPoint from one of the
 * static descriptors made in the static initializer, plus its own receiver and arguments, and then
 * calls Analytics inside a try block. On any Throwable, the join point and the exception go to
 * ErrorReporter and the exception is rethrown unchanged, so callers still see the failure. setup
 * is the call that stores the application context and runs Analytics.init.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SecLib  {

    /**
     * The single shared instance, which stays null until the first getInstance call creates it.
     */
    public static SecLib instance;
    /**
     * Static join point descriptors, built once when the class loads. Each method hands its own
     * descriptor to Factory.makeJP, so a reported failure names the method that threw.
     */
    public static JoinPoint.StaticPart getInstanceSig;
    public static JoinPoint.StaticPart flushSig;
    public static JoinPoint.StaticPart setupSig;
    public static JoinPoint.StaticPart configureNetworkMonitoringSig;
    public static JoinPoint.StaticPart startTimerSig;
    public static JoinPoint.StaticPart stopTimerSig;
    public static JoinPoint.StaticPart logCustomEventSig;

    static {
        // Each method signature lists parameter types and parameter names as colon-separated
        // strings in matching order. For example, startTimer's "java.lang.String:int:long" pairs
        // with "eventElement:uniqueCode:currentEpoch".
        Factory factory = new Factory("SecLib.java", SecLib.class);
        getInstanceSig = factory.makeSJP("method-execution",
                factory.makeMethodSig("29", "getInstance", "com.ixvoza.lib.seclibng.SecLib", "", "", "",
                "com.ixvoza.lib.seclibng.SecLib"), 28);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSMAPIStatus", "com.ixvoza.lib.seclibng.SecLib", "", "", "", "boolean"),
                36);
        flushSig = factory.makeSJP("method-execution", factory.makeMethodSig("1", "flush", "com.ixvoza.lib.seclibng.SecLib", "", "", "", "void"), 134);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserId", "com.ixvoza.lib.seclibng.SecLib", "java.lang.String", "userId", "", "void"),
                143);
        setupSig = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setup", "com.ixvoza.lib.seclibng.SecLib", "android.content.Context:java.lang.String",
                "context:environment", "", "void"), 156);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setVerbose", "com.ixvoza.lib.seclibng.SecLib", "boolean", "status", "", "void"), 172);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPackageName", "com.ixvoza.lib.seclibng.SecLib", "java.lang.String", "packageName", "",
                "void"), 183);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setEnvironment", "com.ixvoza.lib.seclibng.SecLib", "java.lang.String", "environment", "",
                "void"), 193);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTraceIdKey", "com.ixvoza.lib.seclibng.SecLib", "java.lang.String", "traceIdKey", "",
                "void"), 204);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "turnSMAPIOnOff", "com.ixvoza.lib.seclibng.SecLib", "boolean", "enable", "", "void"), 44);
        configureNetworkMonitoringSig = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "configureNetworkMonitoring", "com.ixvoza.lib.seclibng.SecLib", "boolean", "status", "",
                "void"), 49);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setWriteAheadLogging", "com.ixvoza.lib.seclibng.SecLib", "boolean", "mode", "", "void"),
                58);
        startTimerSig = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startTimer", "com.ixvoza.lib.seclibng.SecLib", "java.lang.String:int:long",
                "eventElement:uniqueCode:currentEpoch", "", "void"), 70);
        stopTimerSig = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "stopTimer", "com.ixvoza.lib.seclibng.SecLib", "int:long", "uniqueCode:currentEpoch", "",
                "void"), 83);
        logCustomEventSig = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "logCustomEvent", "com.ixvoza.lib.seclibng.SecLib",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.util.Map",
                "eventElement:eventDescription:pageName:subPage:mapEventObj", "", "com.ixvoza.lib.seclibng.Event"),
                97);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUserId", "com.ixvoza.lib.seclibng.SecLib", "", "", "", "java.lang.String"), 121);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getApplicationName", "com.ixvoza.lib.seclibng.SecLib", "", "", "", "java.lang.String"),
                126);
    }

    /**
     * Both branches pass the value that status already holds, so Analytics receives the flag
     * unchanged. The boolean is boxed only to record it as the join point argument.
     */
    public void configureNetworkMonitoring(boolean status) {
        JoinPoint joinPoint = Factory.makeJP(configureNetworkMonitoringSig, this, this, new Boolean(status));
        try {
            if (status) {
                Analytics.getInstance().configureNetworkMonitoring(true);
            } else {
                Analytics.getInstance().configureNetworkMonitoring(false);
            }
            return;
        } catch (Throwable th) {
            // Reporting happens before the rethrow, so the failure reaches ErrorReporter even when
            // the caller catches the exception.
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }


    /**
     * Returns whatever Event Analytics builds from the five arguments, and the map is passed
     * through as given.
     */
    public Event logCustomEvent(String eventElement, String eventDescription, String pageName, String subPage, Map<String, Object> mapEventObj)  {
        JoinPoint.StaticPart joinPointSignature = logCustomEventSig;
        // The array order matches the parameter order in logCustomEventSig, with eventElement
        // first and mapEventObj last.
        Object[] args = new Object[]{eventElement, eventDescription, pageName, subPage, mapEventObj};
        JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, args);
        try {
            return Analytics.getInstance().logCustomEvent(eventElement, eventDescription, pageName, subPage, mapEventObj);
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }


    /**
     * Does nothing when context is null: no context is stored, init is not called and nothing is
     * reported.
     */
    public void setup(Context context, String environment) {
        JoinPoint joinPoint = Factory.makeJP(setupSig, this, this, context, environment);
        if (context != null) {
            try {
                // The result is discarded; the call only runs Analytics.getInstance before the
                // static context field is written.
                Analytics.getInstance();
                // Woven field-set join point for the shared application context
                JoinPoint contextJoinPoint = Factory.makeJP(Analytics.appContextSetSig, null, null, context);
                try {
                    // The context is stored before init runs, so init executes after the shared
                    // field holds this caller's context.
                    Analytics.appContext = context;
                } catch (Throwable th) {
                    // A failure here is reported twice: once with the field-set join point, and
                    // again by the outer catch with the setup join point after the rethrow.
                    ErrorReporter.getInstance().reportException(contextJoinPoint, th);
                    throw th;
                }
                Analytics.getInstance().init();
                // TextUtils.isEmpty is true for both null and "", so either value skips
                // setEnvironment.
                if (!TextUtils.isEmpty(environment)) {
                    Analytics.getInstance().setEnvironment(environment);
                }
            } catch (Throwable th) {
                ErrorReporter.getInstance().reportException(joinPoint, th);
                throw th;
            }
        }
    }

    public void startTimer(String eventElement, int uniqueCode, long currentEpoch) {
        JoinPoint.StaticPart joinPointSignature = startTimerSig;
        // Primitives are boxed because join point arguments are held as Objects; for example, 42
        // and 5000L become an Integer and a Long.
        Object[] args = new Object[]{eventElement, new Integer(uniqueCode), new Long(currentEpoch)};
        JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, args);
        try {
            // A null or empty eventElement makes the call a silent no-op, with no exception and no
            // report.
            if (!TextUtils.isEmpty(eventElement)) {
                Analytics.getInstance().startTimer(eventElement, uniqueCode, currentEpoch);
            }
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Unlike startTimer, no argument is checked here, and every call reaches Analytics.stopTimer.
     */
    public void stopTimer(int uniqueCode, long currentEpoch)  {
        JoinPoint joinPoint = Factory.makeJP(stopTimerSig, this, this, new Integer(uniqueCode), new Long(currentEpoch));
        try {
            Analytics.getInstance().stopTimer(uniqueCode, currentEpoch);
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * share one instance. The join point has a null this and target because the method is static.
     */
    public static synchronized SecLib getInstance() {
        JoinPoint joinPoint = Factory.makeJP(getInstanceSig, null, null);
        try {
            if (instance == null) {
                instance = new SecLib();
            }
            return instance;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Forwards to Analytics.flush with no arguments; any failure is reported and then rethrown.
     */
    public void flush() {
        JoinPoint joinPoint = Factory.makeJP(flushSig, this, this);
        try {
            Analytics.getInstance().flush();
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

}
