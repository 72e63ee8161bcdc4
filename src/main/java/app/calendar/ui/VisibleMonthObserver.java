/*
 * Reacts to a LiveData value holding an Event with a (month, year) Pair. For events not yet
 * handled, it calls setupMonthTitle and then setupCalendar on the held CalendarComponent with
 * those two numbers. A throwable inside the try goes to ErrorReporter with this call's join point
 * and is rethrown.
 */
package app.calendar.ui;

import androidx.lifecycle.Observer;

import kotlin.Pair;

import app.util.Event;
import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.presentation.common.calendar.CalendarComponent;

/* compiled from: CalendarComponent.kt */
public final class VisibleMonthObserver<T> implements Observer<T> {
    /**
     * Filled once by the static initializer; each onChanged call builds its join point from it.
     */
    public static JoinPoint.StaticPart onChangedStaticPart;
    public final CalendarComponent component;

    static {
        initStaticParts();
    }

    public VisibleMonthObserver(CalendarComponent calendarComponent) {
        this.component = calendarComponent;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CalendarComponent.kt", VisibleMonthObserver.class);
        onChangedStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onChanged", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarComponent$setupObservers$1", "qa.vodafone.myvodafone.util.Event", "it", "", "void"), 95);
    }

    @Override
    public void onChanged(T o) {
        // Unchecked cast from T: a value that is not an Event fails here, before the join point
        // exists and outside the try, so ErrorReporter never sees that failure.
        Event event = (Event) o;
        JoinPoint joinPoint = Factory.makeJP(onChangedStaticPart, this, this, event);
        try {
            // A null value passes the cast but throws here, inside the try, so that case is
            // reported.
            if (event.hasNotBeenHandled()) {
                // the event carries (month, year) of the month to show
                int month = ((Number) ((Pair) event.peekContent()).getFirst()).intValue();
                // Both values are unboxed through Number, so any numeric Pair elements work;
                // content that is not a Pair fails the cast inside the try and is reported.
                int year = ((Number) ((Pair) event.peekContent()).getSecond()).intValue();
                // Title first, then the calendar, for the same month and year.
                this.component.setupMonthTitle(month, year);
                this.component.setupCalendar(month, year);
            }
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }
}
