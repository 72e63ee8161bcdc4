/*
 * Handles a click on the home screen's observer action. onClick logs it with ClickTracer and calls
 * onObserverActionClicked on the view model that HomeActivity.accessViewModel returns for the
 * callback's activity. The static join point is created when the class loads, before any click can
 * use it, and each click wraps it with the clicked View.
 */
package presentation.home;

import app.core.ClickTracer;
import app.core.ErrorReporter;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.presentation.home.HomeActivity;

public final class HomeObserverClickListener implements View.OnClickListener {

    public HomeObserverClickListener(HomeActivity.ObserverCallback observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, (Object)view);

        try {
            ClickTracer.getInstance().logMenuClick(joinPoint);
            // The callback is used only to reach its activity, from which the view model is
            // fetched on each click.
            HomeActivity.accessViewModel(this.observer.activity).onObserverActionClicked();
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            // Rethrowing after reporting lets the original exception continue to the caller of
            // onClick.
            throw throwable;
        }
    }



    public static JoinPoint.StaticPart onClickJoinPoint;
    public final HomeActivity.ObserverCallback observer;

    // Static join point describing onClick for the woven advice.
    static {
        Factory factory = new Factory("HomeActivity.kt", HomeObserverClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.home.HomeActivity$setupObservers$39$1", "android.view.View", "it", "", "void"), 580);
    }
}
