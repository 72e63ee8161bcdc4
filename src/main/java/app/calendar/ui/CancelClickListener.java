/*
 * Routes a view click to onCancelClick on the view model of the held CalendarComponent, which
 * publishes a Unit event on cancelClick. The click's join point is traced first; a failure in
 * either step goes to ErrorReporter and is rethrown.
 */
package app.calendar.ui;

import android.view.View;

import app.core.ClickTracer;
import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.presentation.common.calendar.CalendarComponent;

/* compiled from: CalendarComponent.kt */
public final class CancelClickListener implements View.OnClickListener {
    /**
     * Filled once by the static initializer and shared by all instances; each click builds its
     * join point from it.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public final CalendarComponent component;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CalendarComponent.kt", CancelClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarComponent$setupButtons$4", "android.view.View", "it", "", "void"), 86);
    }

    public CancelClickListener(CalendarComponent calendarComponent) {
        this.component = calendarComponent;
    }

    @Override
    public final void onClick(View view) {
        // Built outside the try so the catch block has the same join point the tracer received.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            ClickTracer.aspectOf().traceClick(joinPoint);
            this.component.getViewModel().onCancelClick();
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }
}
