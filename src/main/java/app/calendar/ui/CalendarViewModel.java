/*
 * Holds the state of a single-date picker: the visible month and year, an optional selected date,
 * a fixed end-of-today instant and a lower bound date. Day clicks toggle the selection, and the
 * month steppers wrap across years. Each change to what should be shown calls setMonth, which
 * publishes (visibleMonth, visibleYear) as an Event on changeMonth, the shape VisibleMonthObserver
 * unpacks. Apply and cancel are published as Events carrying the selection or Unit. Each public
 * method other than the constructor builds an AspectJ join point first and, on any throwable,
 * hands it with the throwable to ErrorReporter before rethrowing.
 */
package app.calendar.ui;

import android.app.Application;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Calendar;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.util.Event;
import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/* compiled from: CalendarViewModel.kt */
public final class CalendarViewModel extends AndroidViewModel {
    /**
     * One descriptor per woven method, all assigned in initStaticParts when the class loads; each
     * method passes its own one to Factory.makeJP.
     */
    public static JoinPoint.StaticPart setSelectedDateStaticPart;
    public static JoinPoint.StaticPart getCancelClickStaticPart;
    public static JoinPoint.StaticPart resetCalendarStaticPart;
    public static JoinPoint.StaticPart setupMinDateByNumberOfMonthsStaticPart;
    public static JoinPoint.StaticPart setMinDateByNumberOfDaysStaticPart;
    public static JoinPoint.StaticPart onClickDayStaticPart;
    public static JoinPoint.StaticPart isSelectedDateStaticPart;
    public static JoinPoint.StaticPart selectDateStaticPart;
    public static JoinPoint.StaticPart deselectDateStaticPart;
    public static JoinPoint.StaticPart raiseMonthStaticPart;
    public static JoinPoint.StaticPart lowerMonthStaticPart;
    public static JoinPoint.StaticPart getCurrentDateStaticPart;
    public static JoinPoint.StaticPart setMonthStaticPart;
    public static JoinPoint.StaticPart onCancelClickStaticPart;
    public static JoinPoint.StaticPart onClearClickStaticPart;
    public static JoinPoint.StaticPart onApplyClickStaticPart;
    public static JoinPoint.StaticPart isCurrentDayStaticPart;
    public static JoinPoint.StaticPart getMinDateStaticPart;
    public static JoinPoint.StaticPart setVisibleMonthStaticPart;
    public static JoinPoint.StaticPart getChangeMonthStaticPart;
    public static JoinPoint.StaticPart getApplyClickStaticPart;
    /**
     * Receives a new Event holding (visibleMonth, visibleYear) each time setMonth runs; the month
     * is 0-based as in Calendar.MONTH.
     */
    public final MutableLiveData<Event<Pair<Integer, Integer>>> changeMonth;
    /**
     * Null means nothing is selected, and isSelectedDate is then false for every day. selectDate
     * replaces it with a fresh Calendar; deselectDate and resetCalendar set it back to null.
     */
    public Calendar selectedDate;
    /**
     * Set in the constructor to 23:59:59 of the construction day; no method of this class changes
     * it afterwards, and both minDate setters copy from it.
     */
    public final Calendar currentDate;
    /**
     * Lower bound derived from currentDate: 60 days back after construction, or whatever either
     * minDate setter last wrote. The same instance is changed in place each time.
     */
    public final Calendar minDate;
    /**
     * 0-based page month, kept within 0 to 11 by raiseMonth and lowerMonth, which carry into
     * visibleYear at the edges.
     */
    public int visibleMonth;
    public int visibleYear;
    /**
     * Holds the selection at the time of the last apply, which may be null.
     */
    public final MutableLiveData<Event<Calendar>> applyClick;
    /**
     * Signals cancel with Unit, so observers get no data, only the event.
     */
    public final MutableLiveData<Event<Unit>> cancelClick;

    static {
        initStaticParts();
    }

    // Join point descriptors of the woven methods; some are built but not kept.
    private static void initStaticParts() {
        Factory factory = new Factory("CalendarViewModel.kt", CalendarViewModel.class);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getSelectedDate", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "java.util.Calendar"), 20);
        setSelectedDateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setSelectedDate", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "java.util.Calendar", "<set-?>", "", "void"), 20);
        getCancelClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getCancelClick", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "androidx.lifecycle.LiveData"), 33);
        resetCalendarStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "resetCalendar", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "void"), 43);
        setupMinDateByNumberOfMonthsStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setupMinDateByNumberOfMonths", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "int", "numberOfMonths", "", "void"), 50);
        setMinDateByNumberOfDaysStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setMinDateByNumberOfDays", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "int", "numberOfDays", "", "void"), 57);
        onClickDayStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClickDay", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "int:int:int", "day:month:year", "", "void"), 62);
        isSelectedDateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "isSelectedDate", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "int:int:int", "day:month:year", "", "boolean"), 67);
        selectDateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("12", "selectDate", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "int:int:int", "day:month:year", "", "void"), 74);
        deselectDateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("12", "deselectDate", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "void"), 81);
        raiseMonthStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "raiseMonth", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "void"), 86);
        lowerMonthStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "lowerMonth", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "void"), 95);
        getCurrentDateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getCurrentDate", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "java.util.Calendar"), 21);
        setMonthStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setMonth", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "void"), 104);
        onCancelClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onCancelClick", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "void"), 108);
        onClearClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClearClick", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "void"), 112);
        onApplyClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onApplyClick", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "void"), 116);
        isCurrentDayStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "isCurrentDay", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "int:int:int", "day:month:year", "", "boolean"), 120);
        getMinDateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getMinDate", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "java.util.Calendar"), 22);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getVisibleMonth", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "int"), 23);
        setVisibleMonthStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setVisibleMonth", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "int", "<set-?>", "", "void"), 23);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getVisibleYear", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "int"), 24);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setVisibleYear", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "int", "<set-?>", "", "void"), 24);
        getChangeMonthStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getChangeMonth", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "androidx.lifecycle.LiveData"), 27);
        getApplyClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getApplyClick", "qa.vodafone.myvodafone.presentation.common.calendar.CalendarViewModel", "", "", "", "androidx.lifecycle.LiveData"), 30);
    }

    /**
     * Sets up the fixed dates and places the page at today's month and year, but does not call
     * setMonth, so changeMonth holds no value until a later method publishes one.
     */
    public CalendarViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // currentDate and minDate are separate instances, so moving minDate never shifts
        // currentDate.
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "Calendar.getInstance()");
        this.currentDate = instance;
        Calendar instance2 = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance2, "Calendar.getInstance()");
        this.minDate = instance2;
        // get(2) is MONTH and get(1) is YEAR; each reads a new Calendar rather than currentDate.
        this.visibleMonth = Calendar.getInstance().get(2);
        this.visibleYear = Calendar.getInstance().get(1);
        this.changeMonth = new MutableLiveData<>();
        this.applyClick = new MutableLiveData<>();
        this.cancelClick = new MutableLiveData<>();
        // current date points to the last second of today
        this.currentDate.set(11, 23);
        this.currentDate.set(12, 59);
        this.currentDate.set(13, 59);
        // Must follow the time change above, since minDate is copied from currentDate; e.g. if
        // today is the 69th day of a 365-day year, minDate becomes 23:59:59 on the 9th day.
        setMinDateByNumberOfDays(60);
    }

    /**
     * Stores the given Calendar as is, null included. Unlike selectDate, it publishes nothing on
     * changeMonth.
     */
    public final void setSelectedDate(Calendar calendar) {
        JoinPoint joinPoint = Factory.makeJP(setSelectedDateStaticPart, this, this, calendar);
        try {
            this.selectedDate = calendar;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Exposes the mutable field as read-only LiveData; within this class only onApplyClick sets
     * it.
     */
    public final LiveData<Event<Calendar>> getApplyClick() {
        JoinPoint joinPoint = Factory.makeJP(getApplyClickStaticPart, this, this);
        try {
            return this.applyClick;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Read-only view of cancelClick; within this class only onCancelClick sets it.
     */
    public final LiveData<Event<Unit>> getCancelClick() {
        JoinPoint joinPoint = Factory.makeJP(getCancelClickStaticPart, this, this);
        try {
            return this.cancelClick;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Read-only view of changeMonth; within this class only setMonth sets it.
     */
    public final LiveData<Event<Pair<Integer, Integer>>> getChangeMonth() {
        JoinPoint joinPoint = Factory.makeJP(getChangeMonthStaticPart, this, this);
        try {
            return this.changeMonth;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Returns the held instance itself, so changing it also moves what isCurrentDay compares
     * against.
     */
    public final Calendar getCurrentDate() {
        JoinPoint joinPoint = Factory.makeJP(getCurrentDateStaticPart, this, this);
        try {
            return this.currentDate;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Returns the held instance that both minDate setters change in place, so the reference it
     * returns reflects later changes.
     */
    public final Calendar getMinDate() {
        JoinPoint joinPoint = Factory.makeJP(getMinDateStaticPart, this, this);
        try {
            return this.minDate;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    // 5 = DAY_OF_MONTH, 2 = MONTH, 1 = YEAR
    public final boolean isCurrentDay(int day, int month, int year) {
        JoinPoint joinPoint = Factory.makeJP(isCurrentDayStaticPart, this, this, new Object[]{new Integer(day), new Integer(month), new Integer(year)});
        try {
            // Compares against the fixed currentDate with a 0-based month; e.g. the 15th of March
            // of the current year matches only as (15, 2, that year).
            return day == this.currentDate.get(5) && month == this.currentDate.get(2) && year == this.currentDate.get(1);
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    public final boolean isSelectedDate(int day, int month, int year) {
        JoinPoint joinPoint = Factory.makeJP(isSelectedDateStaticPart, this, this, new Object[]{new Integer(day), new Integer(month), new Integer(year)});
        try {
            // Each check tests for null on its own, so selectedDate is never read when it is null;
            // a day, month and year must all match, e.g. a selection on day 5 of month 0 does not
            // match (5, 1, same year).
            boolean sameDay = this.selectedDate != null && this.selectedDate.get(5) == day;
            boolean sameMonth = this.selectedDate != null && this.selectedDate.get(2) == month;
            boolean sameYear = this.selectedDate != null && this.selectedDate.get(1) == year;
            return sameDay && sameMonth && sameYear;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * Creates a new Event for every click, so two clicks with the same selection still set two
     * distinct values; the selection may be null.
     */
    public final void onApplyClick() {
        JoinPoint joinPoint = Factory.makeJP(onApplyClickStaticPart, this, this);
        try {
            // LiveData.setValue has to run on the main thread.
            this.applyClick.setValue(new Event<>(this.selectedDate));
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    public final void onCancelClick() {
        JoinPoint joinPoint = Factory.makeJP(onCancelClickStaticPart, this, this);
        try {
            // Unit.INSTANCE is the only payload; nothing else is carried.
            this.cancelClick.setValue(new Event<>(Unit.INSTANCE));
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    public final void onClearClick() {
        JoinPoint joinPoint = Factory.makeJP(onClearClickStaticPart, this, this);
        try {
            // Unlike clicking the selected day, this clears any selection and republishes the page
            // even when nothing was selected.
            deselectDate();
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    public final void deselectDate() {
        JoinPoint joinPoint = Factory.makeJP(deselectDateStaticPart, this, this);
        try {
            // Only the selection is cleared; visibleMonth and visibleYear stay the same and are
            // re-emitted through setMonth.
            this.selectedDate = null;
            setMonth();
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    public final void lowerMonth() {
        JoinPoint joinPoint = Factory.makeJP(lowerMonthStaticPart, this, this);
        try {
            // Decrements first, then wraps below 0 to 11 and borrows a year, e.g. (0, y) becomes
            // (11, y - 1); minDate is not consulted.
            this.visibleMonth--;
            if (this.visibleMonth < 0) {
                this.visibleMonth = 11;
                this.visibleYear--;
            }
            // Publishes after every step, including one that does not wrap.
            setMonth();
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    // Clicking the selected day again clears the selection.
    public final void onClickDay(int day, int month, int year) {
        JoinPoint joinPoint = Factory.makeJP(onClickDayStaticPart, this, this, new Object[]{new Integer(day), new Integer(month), new Integer(year)});
        try {
            // The test must come before any change, because after selectDate the same day would
            // always count as selected and the toggle could never clear; any other day, even in
            // another month, replaces the selection.
            if (isSelectedDate(day, month, year)) {
                deselectDate();
            } else {
                selectDate(day, month, year);
            }
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    public final void raiseMonth() {
        JoinPoint joinPoint = Factory.makeJP(raiseMonthStaticPart, this, this);
        try {
            // Mirrors lowerMonth: the month goes past 11 to 0, with a carry into the year, e.g.
            // (11, y) becomes (0, y + 1).
            this.visibleMonth++;
            if (this.visibleMonth > 11) {
                this.visibleMonth = 0;
                this.visibleYear++;
            }
            setMonth();
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    public final void resetCalendar() {
        JoinPoint joinPoint = Factory.makeJP(resetCalendarStaticPart, this, this);
        try {
            // The page goes back to the month and year read from a new Calendar at call time, not
            // from currentDate; minDate is left unchanged.
            this.selectedDate = null;
            this.visibleMonth = Calendar.getInstance().get(2);
            this.visibleYear = Calendar.getInstance().get(1);
            setMonth();
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    public final void selectDate(int day, int month, int year) {
        JoinPoint joinPoint = Factory.makeJP(selectDateStaticPart, this, this, new Object[]{new Integer(day), new Integer(month), new Integer(year)});
        try {
            // Starts from the present moment, so the hour, minute, second and millisecond are
            // those of the call; only year, month and day are replaced.
            Calendar instance = Calendar.getInstance();
            // Month is 0-based, and a default lenient Calendar rolls overflow forward, e.g. (y, 0,
            // 32) becomes day 1 of month 1.
            instance.set(year, month, day);
            this.selectedDate = instance;
            // Republishes the current page without moving it to the selected month.
            setMonth();
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    // Publishes the visible (month, year) pair.
    public final void setMonth() {
        JoinPoint joinPoint = Factory.makeJP(setMonthStaticPart, this, this);
        try {
            // A new Event and Pair are created on every call, so republishing unchanged values
            // still gives observers a fresh value.
            this.changeMonth.setValue(new Event<>(new Pair<>(Integer.valueOf(this.visibleMonth), Integer.valueOf(this.visibleYear))));
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    // 6 = DAY_OF_YEAR
    public final void setMinDateByNumberOfDays(int numberOfDays) {
        JoinPoint joinPoint = Factory.makeJP(setMinDateByNumberOfDaysStaticPart, this, this, new Integer(numberOfDays));
        try {
            // Copies currentDate first, so the result is always measured from 23:59:59 of the
            // construction day. Calendar.add crosses month and year boundaries, and a negative
            // argument moves minDate forward.
            this.minDate.setTime(this.currentDate.getTime());
            this.minDate.add(6, -numberOfDays);
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    // Minimum date becomes the first day of the month numberOfMonths back.
    public final void setupMinDateByNumberOfMonths(int numberOfMonths) {
        JoinPoint joinPoint = Factory.makeJP(setupMinDateByNumberOfMonthsStaticPart, this, this, new Integer(numberOfMonths));
        try {
            // Steps are ordered: copy currentDate, subtract the months, set day 1, then set
            // HOUR_OF_DAY to 1. Minute and second keep 59 from currentDate, e.g. numberOfMonths 2
            // in month 4 gives 01:59:59 on day 1 of month 2.
            this.minDate.setTime(this.currentDate.getTime());
            this.minDate.add(2, -numberOfMonths);
            this.minDate.set(5, 1);
            this.minDate.set(11, 1);
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    /**
     * No range check and no changeMonth event; the value is used as is by the next raiseMonth,
     * lowerMonth or setMonth.
     */
    public final void setVisibleMonth(int visibleMonth) {
        JoinPoint joinPoint = Factory.makeJP(setVisibleMonthStaticPart, this, this, new Integer(visibleMonth));
        try {
            this.visibleMonth = visibleMonth;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }
}
