/*
 * Keeps the state of an onboarding tutorial screen in LiveData fields that a view observes, and
 * turns user actions into changes to those fields. Each action method sets one or two values. Only
 * onFinishTutorial also writes to stored preferences, through localSource. Every method builds an
 * AspectJ join point on entry. If its body throws, the method passes that join point and the
 * throwable to ErrorReporter's aspect and then rethrows. LiveData.setValue must run on the main
 * thread, so the action methods must be called from it.
 */
package app.tutorial;

import qa.vodafone.myvodafone.MyVodafoneApp;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.data.repository.LocalPreferencesRepositoryImpl;
import app.domain.usecase.SharedPreferencesUseCase;
import app.util.Event;

import app.core.ErrorReporter;

import qa.vodafone.myvodafone.domain.entity.UserType;

/**
 * A lifecycle ViewModel, so one instance outlives configuration changes of the screen that
 * observes it.
 */
public final class TutorialViewModel extends ViewModel {

    // Join point static parts of the woven methods
    public static JoinPoint.StaticPart getChangeItemStaticPart;
    public static JoinPoint.StaticPart getOnBoardingCompleteStaticPart;
    public static JoinPoint.StaticPart setUserTypeStaticPart;
    public static JoinPoint.StaticPart onStartTutorialStaticPart;
    public static JoinPoint.StaticPart onTutorialCompleteStaticPart;
    public static JoinPoint.StaticPart onMaybeLaterActionStaticPart;
    public static JoinPoint.StaticPart onFinishTutorialStaticPart;
    public static JoinPoint.StaticPart onWatchAgainStaticPart;
    public static JoinPoint.StaticPart onRestartVideoStaticPart;
    public static JoinPoint.StaticPart getStartTutorialStaticPart;
    public static JoinPoint.StaticPart getMaybeLaterEventStaticPart;
    public static JoinPoint.StaticPart getAutoRestartStaticPart;
    public static JoinPoint.StaticPart getWatchAgainStaticPart;
    public static JoinPoint.StaticPart getFinishTutorialStaticPart;

    static {
        // Runs once at class load. Each static part records a method's kind and signature, and
        // every call then pairs it with the live instance and arguments in Factory.makeJP.
        Factory factory = new Factory("TutorialViewModel.kt", TutorialViewModel.class);
        getChangeItemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getChangeItem", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.MutableLiveData"), 17);
        getOnBoardingCompleteStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getOnBoardingComplete", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.MutableLiveData"), 20);
        setUserTypeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setUserType", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "qa.vodafone.myvodafone.domain.entity.UserType", "user", "", "void"), 0);
        onStartTutorialStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onStartTutorial", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "void"), 65);
        onTutorialCompleteStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onTutorialComplete", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "void"), 69);
        onMaybeLaterActionStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onMaybeLaterAction", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "void"), 73);
        onFinishTutorialStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onFinishTutorial", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "void"), 77);
        onWatchAgainStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onWatchAgain", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "void"), 82);
        onRestartVideoStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onRestartVideo", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "void"), 87);
        getStartTutorialStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getStartTutorial", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.LiveData"), 24);
        getMaybeLaterEventStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getMaybeLaterEvent", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.LiveData"), 28);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getVideoPartOne", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.LiveData"), 32);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getVideoPartTwo", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.LiveData"), 36);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getVideoPartThree", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.LiveData"), 40);
        getAutoRestartStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getAutoRestart", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.LiveData"), 44);
        getWatchAgainStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getWatchAgain", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.LiveData"), 48);
        getFinishTutorialStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getFinishTutorial", "qa.vodafone.myvodafone.presentation.tutorial.TutorialViewModel", "", "", "", "androidx.lifecycle.LiveData"), 52);
    }

    /**
     * Java runs the field initializers below, such as localSource, userType and changeItem, before
     * this body, even though they appear later in the file. The final fields autoRestart,
     * watchAgain and finishTutorial have no initializer, so they must be assigned here exactly
     * once.
     */
    public TutorialViewModel() {
        // created but never kept
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
        autoRestart = new MutableLiveData<>();
        watchAgain = new MutableLiveData<>();
        finishTutorial = new MutableLiveData<>();
        videoPart = new MutableLiveData<>();
        // Seeding 0 means an observer that attaches straight away receives 0 at once. Without it,
        // LiveData would deliver nothing until the first setValue.
        videoPart.setValue(0);
    }

    /**
     * Built once per ViewModel from the application-wide context. Creating this ViewModel
     * therefore needs that context to be available first.
     */
    public final SharedPreferencesUseCase localSource =
            new SharedPreferencesUseCase(LocalPreferencesRepositoryImpl.Companion.getInstance(MyVodafoneApp.Companion.getContext()));

    /**
     * Written only by setUserType. No accessor in this class returns it, so readers use the public
     * field.
     */
    public final MutableLiveData<UserType> userType = new MutableLiveData<>();

    /**
     * No method here writes this field. Its values come from callers that take it through
     * getChangeItem, which returns the mutable type.
     */
    public final MutableLiveData<Integer> changeItem = new MutableLiveData<>();

    public final MutableLiveData<Boolean> onBoardingComplete = new MutableLiveData<>();

    public final MutableLiveData<Boolean> startTutorial = new MutableLiveData<>();

    /**
     * Wraps Unit in a new Event on each press, so every "maybe later" action arrives as a distinct
     * object rather than a repeated equal value.
     */
    public final MutableLiveData<Event<Unit>> maybeLaterEvent = new MutableLiveData<>();

    /**
     * Set only by onRestartVideo, always to 0.
     */
    public final MutableLiveData<Integer> autoRestart;

    public final MutableLiveData<Event<Unit>> watchAgain;

    public final MutableLiveData<Boolean> finishTutorial;

    public MutableLiveData<Integer> videoPart;


    /**
     * The null check runs before setValue, so a null user is never stored. On null the check
     * throws, the error is reported and rethrown, and userType keeps its previous value.
     */
    public final void setUserType(UserType user) {
        JoinPoint joinPoint = Factory.makeJP(setUserTypeStaticPart, this, this, user);
        try {
            Intrinsics.checkParameterIsNotNull(user, "user");
            userType.setValue(user);
        } catch (Throwable e) {
            // The catch does not swallow the failure. It hands the join point (signature, this,
            // arguments) and the throwable to the reporter, then rethrows the same throwable so
            // the caller sees the original failure.
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the MutableLiveData type itself, so callers can set values as well as observe them.
     */
    public final MutableLiveData<Integer> getChangeItem() {
        JoinPoint joinPoint = Factory.makeJP(getChangeItemStaticPart, this, this);
        try {
            return changeItem;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Also mutable for callers. onTutorialComplete sets it to true and onWatchAgain resets it to
     * false.
     */
    public final MutableLiveData<Boolean> getOnBoardingComplete() {
        JoinPoint joinPoint = Factory.makeJP(getOnBoardingCompleteStaticPart, this, this);
        try {
            return onBoardingComplete;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the same object as startTutorial, but typed as LiveData so observers do not see a
     * setter. The getters below follow the same pattern.
     */
    public final LiveData<Boolean> getStartTutorial() {
        JoinPoint joinPoint = Factory.makeJP(getStartTutorialStaticPart, this, this);
        try {
            return startTutorial;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }

    public final LiveData<Event<Unit>> getMaybeLaterEvent() {
        JoinPoint joinPoint = Factory.makeJP(getMaybeLaterEventStaticPart, this, this);
        try {
            return maybeLaterEvent;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }


    public final LiveData<Integer> getAutoRestart() {
        JoinPoint joinPoint = Factory.makeJP(getAutoRestartStaticPart, this, this);
        try {
            return autoRestart;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }

    public final LiveData<Event<Unit>> getWatchAgain() {
        JoinPoint joinPoint = Factory.makeJP(getWatchAgainStaticPart, this, this);
        try {
            return watchAgain;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }

    public final LiveData<Boolean> getFinishTutorial() {
        JoinPoint joinPoint = Factory.makeJP(getFinishTutorialStaticPart, this, this);
        try {
            return finishTutorial;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }


    /**
     * Sets true on every call. LiveData dispatches on each setValue even when the value is
     * unchanged, so a repeated start still reaches active observers.
     */
    public final void onStartTutorial() {
        JoinPoint joinPoint = Factory.makeJP(onStartTutorialStaticPart, this, this);
        try {
            startTutorial.setValue(true);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Marks onboarding as done for observers only. Persisting completion happens in
     * onFinishTutorial.
     */
    public final void onTutorialComplete() {
        JoinPoint joinPoint = Factory.makeJP(onTutorialCompleteStaticPart, this, this);
        try {
            onBoardingComplete.setValue(true);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }

    /**
     * A new Event each time, so observers that consume events by identity can react to every
     * press.
     */
    public final void onMaybeLaterAction() {
        JoinPoint joinPoint = Factory.makeJP(onMaybeLaterActionStaticPart, this, this);
        try {
            maybeLaterEvent.setValue(new Event<>(Unit.INSTANCE));
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }


    /**
     * Always posts 0. Observers are notified on each call even if autoRestart already holds 0,
     * which lets the video restart repeatedly.
     */
    public final void onRestartVideo() {
        JoinPoint joinPoint = Factory.makeJP(onRestartVideoStaticPart, this, this);
        try {
            autoRestart.setValue(0);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }

    /**
     * The order matters: setValue dispatches synchronously to active observers. Watchers of
     * watchAgain therefore run while onBoardingComplete still holds its old value, and only then
     * is it reset to false. Example: after onTutorialComplete, onBoardingComplete is true during
     * the watchAgain dispatch and false afterwards.
     */
    public final void onWatchAgain() {
        JoinPoint joinPoint = Factory.makeJP(onWatchAgainStaticPart, this, this);
        try {
            watchAgain.setValue(new Event<>(Unit.INSTANCE));
            onBoardingComplete.setValue(false);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }


    /**
     * Preferences are updated before observers are told to finish. If updateTutorialCompleted
     * throws, finishTutorial is never set, the error is reported, and the throwable propagates to
     * the caller.
     */
    public final void onFinishTutorial() {
        JoinPoint joinPoint = Factory.makeJP(onFinishTutorialStaticPart, this, this);
        try {
            localSource.updateTutorialCompleted();
            finishTutorial.setValue(true);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().onError(joinPoint, e);
            throw e;
        }
    }
}
