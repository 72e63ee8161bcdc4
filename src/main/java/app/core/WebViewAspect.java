package app.core;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.runtime.reflect.Factory;

/**
 * Holds one instance created when the class loads. If creating it fails, the failure is kept
 * instead of stopping class initialisation.
 */
public class WebViewAspect {

    public static Throwable initError;

    public void loadWebView()
    {
        // Intentionally empty.
    }

    public static WebViewAspect instance;

    static {
        Factory factory = new Factory("WebViewAspect.java", WebViewAspect.class);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "loadWebView", "com.ixvoza.lib.seclibng.WebViewAspect", "org.aspectj.lang.JoinPoint",
                "joinPoint", "", "void"), 21);
        // class initalisation can fail
        // if it fails then we save the failure exception to "initError" variable
        // otherwise we create it
        try {
            instance = new WebViewAspect();
        } catch (Throwable e) {
            // instance stays null here, and getInstance relies on that to report the failure.
            initError = e;
        }
    }

    public static WebViewAspect getInstance() {
        // now: we get "instance" but if the creation was errornous
        if (instance == null) {
            // we throw a NoAspectBoundException carrying the init error
            throw new NoAspectBoundException("com.ixvoza.lib.seclibng.WebViewAspect", initError);
        }
        return instance;
    }

    public WebViewAspect() {
    }
}
