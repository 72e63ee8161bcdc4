/*
 * Holds process-wide static settings for the comms layer: endpoint URL, a set of SHA key strings,
 * user id, environment string, connectivity and HTTP-client flags, and a map of running timers
 * keyed by an integer code. Most accessors build an AspectJ JoinPoint from a static part prepared
 * once in the static initializer, run their one-line body, and on any Throwable hand the join
 * point and throwable to ErrorReporter before rethrowing. startTimer and stopTimer work as a pair
 * through runningTimers. Every field is public static, so callers can also touch them directly and
 * skip the reporting wrappers.
 */
package app.comms;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.ErrorReporter;

public final class ServerConfig {
    private static final String TAG = "EventFlushHelper";
    public static String endPointUrl;
    /**
     * Starts as an empty set and is replaced as a whole by setShaKeys, which setPins also calls.
     */
    public static Set<String> shaKeys = new HashSet();
    public static String userId;
    /**
     * Defaults to an empty string, never null; getEnvironment returns it directly without the join
     * point wrapper.
     */
    public static String environment = "";
    /**
     * Maps a timer code to the JSONObject built in startTimer; values are typed Object, so
     * stopTimer casts them back.
     */
    public static Map<Integer, Object> runningTimers = new HashMap();
    public static boolean isOkHttpThree = false;
    public static boolean isNoInternet = false;
    public static long sessionTime;
    /**
     * Each static part is assigned once in the static block below and is then only read when a
     * method calls Factory.makeJP.
     */
    public static JoinPoint.StaticPart getSessionTimePoint;
    public static JoinPoint.StaticPart setSessionTimePoint;
    public static JoinPoint.StaticPart isIsOkHttpThreePoint;
    public static JoinPoint.StaticPart setIsOkHttpThreePoint;
    public static JoinPoint.StaticPart isIsNoInternetPoint;
    public static JoinPoint.StaticPart setIsNoInternetPoint;
    public static JoinPoint.StaticPart getEndPointUrlPoint;
    public static JoinPoint.StaticPart setEndPointUrlPoint;
    public static JoinPoint.StaticPart setShaKeysPoint;
    public static JoinPoint.StaticPart getShaKeysPoint;
    public static JoinPoint.StaticPart getUserIdPoint;
    public static JoinPoint.StaticPart startTimerPoint;
    public static JoinPoint.StaticPart stopTimerPoint;

    // Static join points describing each method, used when reporting exceptions
    static {
        // Each makeSJP call records a method-execution signature (name, parameter types and names,
        // return type), so a reported exception can say which accessor failed and with which
        // arguments.
        Factory factory = new Factory("EventFlushHelper.java", ServerConfig.class);
        getSessionTimePoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSessionTime", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "", "", "", "long"), 31);
        setSessionTimePoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setSessionTime", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "long", "sessionTime", "", "void"), 35);
        isIsOkHttpThreePoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isIsOkHttpThree", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "", "", "", "boolean"), 99);
        setIsOkHttpThreePoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setIsOkHttpThree", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "boolean", "isOkHttpThree", "", "void"), 103);
        isIsNoInternetPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isIsNoInternet", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "", "", "", "boolean"), 107);
        setIsNoInternetPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setIsNoInternet", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "boolean", "isNoInternet", "", "void"), 111);
        getEndPointUrlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getEndPointUrl", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "", "", "", "java.lang.String"), 39);
        setEndPointUrlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setEndPointUrl", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "java.lang.String", "endPointUrl", "", "void"), 43);
        setShaKeysPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setShaKeys", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "java.util.Set", "tempKeyList", "", "void"), 52);
        getShaKeysPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getShaKeys", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "", "", "", "java.util.Set"), 56);
        getUserIdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getUserId", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "", "", "", "java.lang.String"), 60);
        factory.makeSJP("method-execution", factory.makeMethodSig("9", "setUserId", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "java.lang.String", "tempUserId", "", "void"), 67);
        startTimerPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startTimer", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "int:java.lang.String:long", "code:value:epochTime", "", "void"), 71);
        stopTimerPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "stopTimer", "com.ixvoza.lib.seclibng.comms.EventFlushHelper", "int", "code", "", "org.json.JSONObject"), 86);
    }

    public static void setIsNoInternet(boolean isNoInternet) {
        // Arguments are boxed into the join point so the error report carries the value that was
        // passed in.
        JoinPoint joinPoint = Factory.makeJP(setIsNoInternetPoint, null, null, new Boolean(isNoInternet));
        try {
            ServerConfig.isNoInternet = isNoInternet;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public static void setIsOkHttpThree(boolean isOkHttpThree) {
        JoinPoint joinPoint = Factory.makeJP(setIsOkHttpThreePoint, null, null, new Boolean(isOkHttpThree));
        try {
            ServerConfig.isOkHttpThree = isOkHttpThree;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * For example, startTimer(5, "login", 1000) stores
     * {"start_time_elemant":"login","start_time":1000} under key 5; calling it again with code 5
     * replaces the earlier entry.
     */
    public static void startTimer(int code, String value, long epochTime) {
        JoinPoint joinPoint = Factory.makeJP(startTimerPoint, null, null, new Object[]{new Integer(code), value, new Long(epochTime)});
        try {
            JSONObject timer = new JSONObject();
            Logger.info(TAG, "start timer value is:" + epochTime);
            // A JSONException from put is logged and swallowed here, so the outer handler only
            // reports other failures.
            try {
                // A null or empty value means no timer is stored at all, and a later stopTimer for
                // that code returns null.
                if (!TextUtils.isEmpty(value)) {
                    timer.put("start_time_elemant", value);
                    timer.put("start_time", epochTime);
                    runningTimers.put(Integer.valueOf(code), timer);
                    Logger.info(TAG, "total running time list:" + runningTimers);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "Exception while parsing the json data in startTime" + e.toString());
            }
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Returns the timer started under this code and removes it. Continuing the example,
     * stopTimer(5) returns the stored object once and a second stopTimer(5) returns null.
     */
    public static JSONObject stopTimer(int code) {
        JoinPoint joinPoint = Factory.makeJP(stopTimerPoint, null, null, new Integer(code));
        try {
            // An empty map returns null early, before any lookup or logging.
            if (runningTimers == null || runningTimers.size() <= 0) {
                return null;
            }
            JSONObject timer = (JSONObject) runningTimers.get(Integer.valueOf(code));
            // Removal and logging happen only for a known code; an unknown code returns null and
            // leaves the map unchanged.
            if (timer != null) {
                runningTimers.remove(Integer.valueOf(code));
                Logger.info(TAG, "remove timer task:" + timer);
                Logger.info(TAG, "total running timer list after removing:" + runningTimers);
            }
            return timer;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public static String getEnvironment() {
        return environment;
    }

    /**
     * Only forwards to setShaKeys, so pins and SHA keys are the same stored set.
     */
    public static void setPins(Set<String> pins) {
        setShaKeys(pins);
    }

    public static String getEndPointUrl() {
        JoinPoint joinPoint = Factory.makeJP(getEndPointUrlPoint, null, null);
        try {
            return endPointUrl;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Stores the caller's set itself, not a copy, so later changes the caller makes to it show
     * through getShaKeys; a null argument is stored as null.
     */
    public static void setShaKeys(Set<String> set) {
        JoinPoint joinPoint = Factory.makeJP(setShaKeysPoint, null, null, set);
        try {
            shaKeys = set;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public static Set<String> getShaKeys() {
        JoinPoint joinPoint = Factory.makeJP(getShaKeysPoint, null, null);
        try {
            return shaKeys;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public static String getUserId() {
        JoinPoint joinPoint = Factory.makeJP(getUserIdPoint, null, null);
        try {
            // Both null and the empty string give the placeholder "Unknown", so callers never get
            // null or an empty id from this method.
            return (userId == null || userId.length() <= 0) ? "Unknown" : userId;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Returns only the flag last written through setIsNoInternet or directly to the field; nothing
     * here checks the network itself.
     */
    public static boolean isIsNoInternet() {
        JoinPoint joinPoint = Factory.makeJP(isIsNoInternetPoint, null, null);
        try {
            return isNoInternet;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }
}
