/*
 * Holds one LifecycleCallbacks object built from the Application and lets callers register or
 * unregister it. Each call that fails is reported to ErrorReporter and then rethrown.
 */
package app.tracking.auto;

import android.app.Application;

import app.core.ErrorReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AutoLogManager {

    /**
     * Descriptors built once at class load and passed to Factory.makeJP, so a failure report names
     * the register or unregister method.
     */
    public static JoinPoint.StaticPart registerCallbacksSig;
    public static JoinPoint.StaticPart unregisterCallbacksSig;

    /**
     * Created once in the constructor and reused by both methods, so unregister acts on the same
     * object that register used.
     */
    public LifecycleCallbacks callbacks;

    static {
        Factory factory = new Factory("AutoLogManager.java", AutoLogManager.class);
        registerCallbacksSig = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "registerActivityLifecycleCallbacks", "com.ixvoza.lib.seclibng.auto.AutoLogManager", "", "",
                "", "void"), 27);
        unregisterCallbacksSig = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "unregisterActivityLifecycleCallbacks", "com.ixvoza.lib.seclibng.auto.AutoLogManager", "",
                "", "", "void"), 34);
    }

    public AutoLogManager(Application app) {
        this.callbacks = new LifecycleCallbacks(app);
    }

    public void registerActivityLifecycleCallbacks() {
        JoinPoint joinPoint = Factory.makeJP(registerCallbacksSig, this, this);
        try {
            // Any Throwable from register is reported with this method's join point and then
            // rethrown to the caller.
            callbacks.register();
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    public void unregisterActivityLifecycleCallbacks() {
        JoinPoint joinPoint = Factory.makeJP(unregisterCallbacksSig, this, this);
        try {
            callbacks.unregister();
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

}
