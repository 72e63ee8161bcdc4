/*
 * Static logging entry points, each wrapped the same way: it builds an AspectJ join point from a
 * prebuilt static part plus its arguments, checks the debug flag from Analytics.get(), and, if
 * anything in that body throws, hands the join point and the throwable to ErrorReporter before
 * rethrowing. The static parts are created once in the static initializer, which the JVM runs
 * before any of these methods can execute, so the fields are already set when they are read.
 */
package app.comms;

import app.core.Analytics;
import app.core.ErrorReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Logging facade. Output is disabled; in debug mode each call only builds the prefixed tag.
 */
public class Logger extends Analytics {
    /**
     * Static parts shared by every call of the matching method; each describes the method
     * signature that is recorded with a reported failure.
     */
    public static JoinPoint.StaticPart infoPoint;
    public static JoinPoint.StaticPart warnPoint;
    public static JoinPoint.StaticPart debugThrowablePoint;
    public static JoinPoint.StaticPart debugPoint;
    public static JoinPoint.StaticPart errorThrowablePoint;
    public static JoinPoint.StaticPart errorPoint;
    public static JoinPoint.StaticPart verbosePoint;

    public static void verbose(final String tag, final String message){
        // This and target are null because the method is static; tag and message become the join
        // point's arguments.
        JoinPoint joinPoint = Factory.makeJP(verbosePoint, null, null, tag, message);
        try {
            // The debug check is the only work inside the try, so a failure in Analytics.get() or
            // isDebug() is what reaches the catch.
            if (Analytics.get().isDebug()) {
                String prefixedTag = "SecLib:" + tag;
            }
        } catch (Throwable t) {
            // Reporting happens before the rethrow, so the caller still receives the original
            // throwable after the failure is recorded.
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    public static void info(final String tag, final String message){
        JoinPoint joinPoint = Factory.makeJP(infoPoint, null, null, tag, message);
        try {
            if (Analytics.get().isDebug()) {
                String prefixedTag = "SecLib:" + tag;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    public static void error(final String tag, final String message){
        JoinPoint joinPoint = Factory.makeJP(errorPoint, null, null, tag, message);
        try {
            if (Analytics.get().isDebug()) {
                String prefixedTag = "SecLib:" + tag;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    public static void debug(final String tag, final String message){
        JoinPoint joinPoint = Factory.makeJP(debugPoint, null, null, tag, message);
        try {
            if (Analytics.get().isDebug()) {
                String prefixedTag = "SecLib:" + tag;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    public static void debugWithThrowable(final String tag, final String message, final Throwable ex){
        JoinPoint.StaticPart staticPart = debugThrowablePoint;
        Object[] args = {tag, message, ex};
        // With three arguments the values are passed as one array, so the exception travels with
        // the tag and message in the join point.
        JoinPoint joinPoint = Factory.makeJP(staticPart, null, null, args);
        try {
            if (Analytics.get().isDebug()) {
                String prefixedTag = "SecLib:" + tag;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    public static void error(final String tag, final String message, final Throwable ex) {
        // Delegates entirely, so failures from this overload are recorded against
        // errorThrowablePoint, not errorPoint.
        errorWithThrowable(tag, message, ex);
    }

    public static void errorWithThrowable(final String tag, final String message, final Throwable ex){
        JoinPoint.StaticPart staticPart = errorThrowablePoint;
        Object[] args = {tag, message, ex};
        // Same array form as debugWithThrowable, so the throwable is part of what ErrorReporter
        // receives on failure.
        JoinPoint joinPoint = Factory.makeJP(staticPart, null, null, args);
        try {
            if (Analytics.get().isDebug()) {
                String prefixedTag = "SecLib:" + tag;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportException(joinPoint, t);
            throw t;
        }
    }

    static {
        // One factory tied to this class builds every static part; each signature gives a method
        // name, its parameter types and names, and a void return.
        Factory j = new Factory("Logger.java", Logger.class);
        infoPoint = j.makeSJP("method-execution", j.makeMethodSig("9", "i", "com.ixvoza.lib.seclibng.comms.Logger", "java.lang.String:java.lang.String", "tag:message", "", "void"), 27);
        j.makeSJP("method-execution", j.makeMethodSig("9", "w", "com.ixvoza.lib.seclibng.comms.Logger", "java.lang.String:java.lang.String:java.lang.Throwable", "tag:message:thr", "", "void"), 39);
        warnPoint = j.makeSJP("method-execution", j.makeMethodSig("9", "w", "com.ixvoza.lib.seclibng.comms.Logger", "java.lang.String:java.lang.String", "tag:message", "", "void"), 51);
        debugThrowablePoint = j.makeSJP("method-execution", j.makeMethodSig("9", "d", "com.ixvoza.lib.seclibng.comms.Logger", "java.lang.String:java.lang.String:java.lang.Throwable", "tag:message:thr", "", "void"), 64);
        debugPoint = j.makeSJP("method-execution", j.makeMethodSig("9", "d", "com.ixvoza.lib.seclibng.comms.Logger", "java.lang.String:java.lang.String", "tag:message", "", "void"), 76);
        errorThrowablePoint = j.makeSJP("method-execution", j.makeMethodSig("9", "e", "com.ixvoza.lib.seclibng.comms.Logger", "java.lang.String:java.lang.String:java.lang.Throwable", "tag:message:thr", "", "void"), 89);
        errorPoint = j.makeSJP("method-execution", j.makeMethodSig("9", "e", "com.ixvoza.lib.seclibng.comms.Logger", "java.lang.String:java.lang.String", "tag:message", "", "void"), 100);
        verbosePoint = j.makeSJP("method-execution", j.makeMethodSig("8", "v", "com.ixvoza.lib.seclibng.comms.Logger", "java.lang.String:java.lang.String", "tag:message", "", "void"), 111);
    }
}
