/*
 * Reports the pixel width of an activity's default display, wrapped in an AspectJ join point whose
 * failures go to ErrorReporter before being rethrown.
 */
package app.util;

import app.core.ErrorReporter;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/* compiled from: ScreenUtils.kt */
public final class ScreenUtils {
    public static JoinPoint.StaticPart screenWidthJoinPoint;

    // Join point descriptors for the instrumented methods
    static {
        Factory factory = new Factory("ScreenUtils.kt", ScreenUtils.class);
        screenWidthJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getScreenWidth", "qa.vodafone.myvodafone.util.ScreenUtils", "android.app.Activity",
                "activity", "", "int"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getScreenHeight", "qa.vodafone.myvodafone.util.ScreenUtils", "android.app.Activity",
                "activity", "", "int"), 0);
    }

    /**
     * Fills a new DisplayMetrics from the default display of the activity's window manager and
     * returns its widthPixels. A null activity fails the Kotlin check and is reported with the
     * join point, which was already built with the activity as its argument.
     */
    public final int getScreenWidth(Activity activity) {
        JoinPoint joinPoint = Factory.makeJP(screenWidthJoinPoint, this, this, activity);
        try {
            Intrinsics.checkNotNullParameter(activity, "activity");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = activity.getWindowManager();
            // Guards the platform return value and throws if the window manager is null.
            Intrinsics.checkNotNullExpressionValue(windowManager, "activity.windowManager");
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }
}
