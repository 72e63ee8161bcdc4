package app.core;

import p.b.a.NoAspectBoundException;
import p.b.b.a.Factory;

public class WebViewAspect {

    public static Throwable initError;

    public void loadWebView()
    {
        // Intentionally empty.
    }

    public static WebViewAspect instance;

    static {
        Factory factory = new Factory("WebViewAspect.java", WebViewAspect.class);
        factory.a("method-execution",
                factory.a("1", "loadWebView", "com.ixvoza.lib.seclibng.WebViewAspect", "org.aspectj.lang.JoinPoint",
                "joinPoint", "", "void"), 21);
        // class initalisation can fail
        // if it fails then we save the failure exception to "initError" variable
        // otherwise we create it
        try {
            instance = new WebViewAspect();
        } catch (Throwable e) {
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
