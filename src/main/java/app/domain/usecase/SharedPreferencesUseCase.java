/*
 * Wraps a local preferences repository with typed reads and writes for the avatar option, tutorial
 * and first-run flags, selected language and receipt email. Each method casts the injected
 * Trackable to LocalPreferencesRepositoryImpl, calls one repository method and returns its result.
 * Every method builds a join point first and, on any throwable, reports it to ErrorReporter and
 * rethrows it. The flag writers each store only one fixed value, so this class can move each flag
 * one way but never back.
 */
package app.domain.usecase;

import app.core.ErrorReporter;
import app.data.repository.LocalPreferencesRepositoryImpl;
import app.chatbot.domain.Trackable;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class SharedPreferencesUseCase {

    /**
     * Only null is rejected here; the concrete type is not checked until a method casts it, which
     * throws ClassCastException at that call if it is not a LocalPreferencesRepositoryImpl.
     */
    public SharedPreferencesUseCase(Trackable localPreferencesRepository) {
        Intrinsics.checkNotNullParameter(localPreferencesRepository, "localPreferencesRepository");
        this.localPreferencesRepository = localPreferencesRepository;
    }

    /**
     * Returns the stored avatar option for the given number as the repository reports it;
     * msisdnNum is passed on without a null check.
     */
    public final int getAvatarOp(String msisdnNum) {
        JoinPoint joinPoint = Factory.makeJP(getAvatarOpJoinPoint, this, this, msisdnNum);
        try {
            return ((LocalPreferencesRepositoryImpl) localPreferencesRepository).retrieveSelectedAvatarOp(msisdnNum);
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    public final void setAvatarOp(String msisdnNum, int avatarOpt) {
        // avatarOpt is boxed into an Integer because join-point arguments are objects.
        JoinPoint joinPoint = Factory.makeJP(setAvatarOpJoinPoint, this, this, msisdnNum, new Integer(avatarOpt));
        try {
            ((LocalPreferencesRepositoryImpl) localPreferencesRepository).storeSelectedAvatarOp(msisdnNum, avatarOpt);
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Always writes true; this class offers no way to reset the flag.
     */
    public final void updateTutorialCompleted() {
        JoinPoint joinPoint = Factory.makeJP(updateTutorialCompletedJoinPoint, this, this);
        try {
            ((LocalPreferencesRepositoryImpl) localPreferencesRepository).storeHasSeenTutorial(true);
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Returns the stored language exactly as the repository gives it.
     */
    public final String getLanguage() {
        JoinPoint joinPoint = Factory.makeJP(getLanguageJoinPoint, this, this);
        try {
            return ((LocalPreferencesRepositoryImpl) localPreferencesRepository).retrieveSelectedLanguage();
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    public final boolean isLayoutDirectionRTL() {
        JoinPoint joinPoint = Factory.makeJP(isLayoutDirectionRTLJoinPoint, this, this);
        try {
            // areEqual handles null, so a missing language yields false; "ar" gives true, while
            // "en" or "AR" give false because the match is exact and case-sensitive.
            return Intrinsics.areEqual(((LocalPreferencesRepositoryImpl) localPreferencesRepository).retrieveSelectedLanguage(), "ar");
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    public final void setEmailForReceipt(String tag, String email) {
        JoinPoint joinPoint = Factory.makeJP(setEmailForReceiptJoinPoint, this, this, tag, email);
        try {
            // The checks sit inside the try, so a null tag or email is reported to ErrorReporter
            // before the exception propagates, unlike the constructor's check.
            Intrinsics.checkNotNullParameter(tag, "");
            Intrinsics.checkNotNullParameter(email, "email");
            ((LocalPreferencesRepositoryImpl) localPreferencesRepository).storeEmailForReceipt(tag, email);
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Reads the receipt email the repository keeps for tagEmail; the null check runs inside the
     * guard, so a null tag is reported before it propagates.
     */
    public final String getEmailForReceipt(String tagEmail) {
        JoinPoint joinPoint = Factory.makeJP(getEmailForReceiptJoinPoint, this, this, tagEmail);
        try {
            Intrinsics.checkNotNullParameter(tagEmail, "tagEmail");
            return ((LocalPreferencesRepositoryImpl) localPreferencesRepository).retrieveEmailForReceipt(tagEmail);
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Reads the stored first-run flag; only updateFirstRun in this class changes it, and only to
     * false.
     */
    public final boolean isFirstRun() {
        JoinPoint joinPoint = Factory.makeJP(isFirstRunJoinPoint, this, this);
        try {
            return ((LocalPreferencesRepositoryImpl) localPreferencesRepository).retrieveIsFirstRun();
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Marks the first run as done by storing false; calling it again stores the same value, so
     * repeats are harmless.
     */
    public final void updateFirstRun() {
        JoinPoint joinPoint = Factory.makeJP(updateFirstRunJoinPoint, this, this);
        try {
            ((LocalPreferencesRepositoryImpl) localPreferencesRepository).storeIsFirstRun(false);
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Injected through the constructor; declared as Trackable, but every method uses it as
     * LocalPreferencesRepositoryImpl.
     */
    public final Trackable localPreferencesRepository;

    /**
     * One static part per guarded method, filled once by the class initializer before any instance
     * can call makeJP with it.
     */
    public static JoinPoint.StaticPart getAvatarOpJoinPoint;
    public static JoinPoint.StaticPart setAvatarOpJoinPoint;
    public static JoinPoint.StaticPart updateTutorialCompletedJoinPoint;
    public static JoinPoint.StaticPart getLanguageJoinPoint;
    public static JoinPoint.StaticPart isLayoutDirectionRTLJoinPoint;
    public static JoinPoint.StaticPart isFirstRunJoinPoint;
    public static JoinPoint.StaticPart updateFirstRunJoinPoint;
    public static JoinPoint.StaticPart getEmailForReceiptJoinPoint;
    public static JoinPoint.StaticPart setEmailForReceiptJoinPoint;

    static {
        Factory factory;
        // A single factory, tied to this class, produces all the method signatures and static
        // parts below.
        factory = new Factory("SharedPreferencesUseCase.kt", SharedPreferencesUseCase.class);
        getAvatarOpJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getAvatarOp", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "java.lang.String", "", "", "int"), 8);
        setAvatarOpJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setAvatarOp", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "java.lang.String:int", "msisdnNum:avatarOpt", "", "void"), 12);
        updateTutorialCompletedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "updateTutorialCompleted", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "", "", "", "void"), 46);
        getLanguageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getLanguage", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "", "", "", "java.lang.String"), 16);
        isLayoutDirectionRTLJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "isLayoutDirectionRTL", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "", "", "", "boolean"), 20);
        // Built but not kept; this class has no such method
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setLanguage", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "java.lang.String", "lang", "", "void"), 0);
        isFirstRunJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "isFirstRun", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "", "", "", "boolean"), 27);
        updateFirstRunJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "updateFirstRun", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "", "", "", "void"), 30);
        getEmailForReceiptJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getEmailForReceipt", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "java.lang.String", "tagEmail", "", "java.lang.String"), 0);
        setEmailForReceiptJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setEmailForReceipt", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "java.lang.String:java.lang.String", "", "", "void"), 0);
        // Built but not kept; this class has no such method
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "isTutorialCompleted", "qa.vodafone.myvodafone.domain.usecase.SharedPreferencesUseCase", "", "", "", "boolean"), 45);
    }
}
