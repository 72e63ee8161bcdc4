package app.core;

import app.comms.Logger;
import app.comms.ResponseHelper;
import com.google.android.material.tabs.TabLayout;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

public class ClickTracer extends BaseAspect {

    public static ClickTracer instance;
    public static Throwable initError;
    static
    {
        Factory fac = new Factory("MetricsAspect.java", ClickTracer.class);
        fac.makeSJP(JoinPoint.METHOD_EXECUTION, fac.makeMethodSig("2", "addToSecLibWithEventType", "com.ixvoza.lib.seclibng.MetricsAspect", "android.view.View:java.lang.String:java.lang.String", "view:eventName:className", "", "void"),110);
        fac.makeSJP(JoinPoint.METHOD_EXECUTION, fac.makeMethodSig("2", "movedPosition", "com.ixvoza.lib.seclibng.MetricsAspect", "int:int:android.view.View:java.lang.String", "from:to:view:className", "", "void"),159);
        try {
            instance = new ClickTracer();
        } catch (Throwable t) {
            initError = t;
        }
    }

    public static ClickTracer getInstance() {
        if (instance == null) throw new NoAspectBoundException("com.ixvoza.lib.seclibng.MetricsAspect", initError);
        return instance;
    }

    public static ClickTracer aspectOf() {
        return getInstance();
    }

    // the advice names the woven calls use
    public void beforeClick(JoinPoint joinPoint) {
        logMenuClick(joinPoint);
    }

    public void traceClick(JoinPoint joinPoint) {
        logMenuClick(joinPoint);
    }

    public void onClickTrace(JoinPoint joinPoint) {
        logMenuClick(joinPoint);
    }

    public void onClickAfter(JoinPoint joinPoint) {
        logMenuClick(joinPoint);
    }

    public void onViewClicked(JoinPoint joinPoint) {
        logMenuClick(joinPoint);
    }

    public void onExecution(JoinPoint joinPoint) {
        logMenuClick(joinPoint);
    }

    public void beforeTouch(JoinPoint joinPoint) {
        logMenuClick(joinPoint);
    }

    public void logMenuClick(JoinPoint joinPoint) {
        JoinPoint joinPointImpl = joinPoint;
        TabLayout.Tab tab;
        String action;
        String eventCat;
        Analytics analytics;
        Signature signature;
        try{
            Object[] args = joinPointImpl.getArgs();
            if (!(args[0] instanceof TabLayout.Tab)) {
                return;
            }
            tab = (TabLayout.Tab) args[0];
            action = "Selected Tab " + (tab.getPosition() + 1);
            eventCat = tab.getClass().getSimpleName();
            analytics = Analytics.getInstance();
            signature = joinPointImpl.getSignature();
        } catch (Exception e) {
            Logger.error("MetricsAspect", "Exception in menu click logging " + e.getMessage());
            return;
        }
        MethodSignature methodSignature = (MethodSignature) signature;
        try{
            analytics.trackEvent(eventCat, action, ResponseHelper.formatName(methodSignature.getMethod().getName()), Analytics.EVENT_TYPE_UI_CLICKS);
        } catch (Exception e) {
            Logger.error("MetricsAspect", "Exception in menu click logging " + e.getMessage());
        }
    }

}
