/*
 * Runs the shake screen's last animation on its shake view when posted. It reads the activity from
 * the observer, finds the view in that activity's cache and calls animateLastAnim. Failures are
 * reported at two levels: an exception from animateLastAnim is reported under that method's join
 * point and rethrown, then reported again under run's join point before it propagates.
 */
package app.shake.presentation;

import app.core.ErrorReporter;
import qa.vodafone.myvodafone.R;

import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.presentation.shake.ShakeActivity;
import qa.vodafone.myvodafone.presentation.shake.ShakeSetupObserver;
import qa.vodafone.myvodafone.presentation.shake.ShakeView;

public final class ShakeRunnable implements Runnable {

    @Override
    public final void run() {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this);
        try {
            ShakeActivity shakeActivity = observer.activity;
            ShakeView shakeView = (ShakeView) observer.activity._$_findCachedViewById(R.id.shakeView);
            // Throws if the view is missing, and that failure is reported only under run's join
            // point.
            Intrinsics.checkExpressionValueIsNotNull(shakeView, "shakeView");
            // the animation call is traced separately from this runnable
            JoinPoint animateJp = Factory.makeJP(ShakeActivity.animateLastAnimJoinPoint, null, null, shakeActivity, shakeView);
            try {
                shakeActivity.animateLastAnim(shakeView);
            } catch (Throwable th) {
                ErrorReporter.getInstance().reportException(animateJp, th);
                throw th;
            }
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(jp, th);
            throw th;
        }
    }

    /**
     * Boiler plate for aspect oriented programming
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ShakeActivity.kt", ShakeRunnable.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "run", "qa.vodafone.myvodafone.presentation.shake.ShakeActivity$setupObservers$3$1", "", "", "", "void"), 100);
    }

    public ShakeRunnable(ShakeSetupObserver observer) {
        this.observer = observer;
    }

    public final ShakeSetupObserver observer;
    public static JoinPoint.StaticPart joinPoint;

    static {
        ajc$preClinit();
    }
}
