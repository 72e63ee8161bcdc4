/*
 * Holds the Idm popup screen's state and actions. showPopup, loginNow and dontHaveAccount each
 * forward one user action to an AnalyticsUseCase tracking call. slideDown publishes a slide-down
 * Event through LiveData for the view to observe, and the slideDownTriggered flag limits that to
 * the first successful call per instance. Each public method except the constructor builds an
 * AspectJ join point from a descriptor prepared in the static initializer. On any throwable it
 * hands that join point and the error to ErrorReporter and rethrows, so callers still see the
 * failure.
 */
package app.idm.popup;

import app.core.ErrorReporter;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.data.repository.SessionRepositoryImpl;
import app.domain.usecase.AnalyticsUseCase;
import app.util.Event;

import kotlin.Unit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class IdmPopupViewModel extends AndroidViewModel {
    static {
        // This must run before any method builds a join point, so the StaticPart fields below are
        // set first. Those fields carry no initializers, so their later declarations do not reset
        // them; adding "= null" to one would erase what this call assigns.
        ajc$preClinit();
    }

    /**
     * Resolved once in the constructor from the companion getInstance with the session
     * repository's instance, and it receives all three tracking calls.
     */
    public final AnalyticsUseCase analyticsUseCase;
    /**
     * Starts false and is set true by the first slideDown whose setValue succeeds. Nothing in this
     * class clears it, so every later call emits nothing.
     */
    public boolean slideDownTriggered;
    public final MutableLiveData<Event<Unit>> slideDownEvent;

    /**
     * @param application The application.
     */
    public IdmPopupViewModel(@NonNull Application application) {
        super(application);
        analyticsUseCase = AnalyticsUseCase.Companion.getInstance(SessionRepositoryImpl.Companion.getInstance());
        slideDownEvent = new MutableLiveData<>();
    }

    @NonNull
    public final MutableLiveData<Event<Unit>> getSlideDownEvent() {
        // Built before the try so the catch can pass it to ErrorReporter; the throwable is then
        // rethrown unchanged. The same pattern wraps every method below.
        JoinPoint joinPoint = Factory.makeJP(getSlideDownEventPoint, this, this);

        try {
            // Returns the mutable holder itself, so an observer can both watch it and post to it.
            return slideDownEvent;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public final void showPopup() {
        JoinPoint joinPoint = Factory.makeJP(showPopupPoint, this, this);

        try {
            analyticsUseCase.trackShowPopup();
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public final void loginNow() {
        JoinPoint joinPoint = Factory.makeJP(loginNowPoint, this, this);

        try {
            analyticsUseCase.trackLoginNow();
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public final void dontHaveAccount() {
        JoinPoint joinPoint = Factory.makeJP(dontHaveAccountPoint, this, this);

        try {
            analyticsUseCase.trackDontHaveAccount();
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public final void slideDown() {
        JoinPoint joinPoint = Factory.makeJP(slideDownPoint, this, this);

        try {
            // This guard makes the event fire once: three slideDown calls post one Event, and the
            // second and third only re-set the flag.
            if (!slideDownTriggered) {
                // LiveData.setValue throws when called off the main thread. In that case the flag
                // assignment is skipped and stays false, so a later call can still emit.
                slideDownEvent.setValue(new Event<>(Unit.INSTANCE));
            }
            slideDownTriggered = true;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public static JoinPoint.StaticPart getSlideDownEventPoint;

    public static JoinPoint.StaticPart showPopupPoint;

    public static JoinPoint.StaticPart loginNowPoint;

    public static JoinPoint.StaticPart dontHaveAccountPoint;

    public static JoinPoint.StaticPart slideDownPoint;

    /**
     * Creates one static descriptor per wrapped method from a Factory keyed by a source-file name
     * and this class. Each method passes its own descriptor to Factory.makeJP, so a report names
     * the method that failed.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("IdmPopupViewModel.kt", IdmPopupViewModel.class);
        getSlideDownEventPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getSlideDownEvent", "qa.vodafone.myvodafone.presentation.idm.popup.IdmPopupViewModel", "", "", "", "androidx.lifecycle.MutableLiveData"), 13);
        showPopupPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "showPopup", "qa.vodafone.myvodafone.presentation.idm.popup.IdmPopupViewModel", "", "", "", "void"), 20);
        loginNowPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "loginNow", "qa.vodafone.myvodafone.presentation.idm.popup.IdmPopupViewModel", "", "", "", "void"), 24);
        dontHaveAccountPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "dontHaveAccount", "qa.vodafone.myvodafone.presentation.idm.popup.IdmPopupViewModel", "", "", "", "void"), 28);
        slideDownPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "slideDown", "qa.vodafone.myvodafone.presentation.idm.popup.IdmPopupViewModel", "", "", "", "void"), 31);
    }
}
