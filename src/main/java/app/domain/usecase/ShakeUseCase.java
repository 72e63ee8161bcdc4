/*
 * Exposes shake events from a sensor repository as LiveData and starts or stops listening through
 * suspend-style calls. The constructor gets the repository from RepositoryFactory and captures its
 * shake LiveData once, so getShakes always returns that same object. startListeningShakes and
 * stopListeningShakes pass the caller's Continuation to the repository and translate its result
 * for the coroutine machinery. Every public method runs inside a guard that reports any throwable
 * to ErrorReporter and rethrows it.
 */
package app.domain.usecase;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import app.core.ErrorReporter;
import app.data.repository.RepositoryFactory;
import app.data.repository.SensorRepositoryImpl;
import app.chatbot.domain.Observable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class ShakeUseCase {
    /**
     * Taken from the repository at construction and never reassigned.
     */
    public final MutableLiveData<Boolean> shakesLiveData;
    public final Observable repository;

    public ShakeUseCase(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // The cast on the next line needs this to be a SensorRepositoryImpl; any other Observable
        // would throw ClassCastException.
        repository = RepositoryFactory.Companion.getSensorRepository(application);
        this.shakesLiveData = ((SensorRepositoryImpl) repository).getShakesLiveData();
    }

    public final MutableLiveData<Boolean> getShakes() {
        JoinPoint joinPoint = Factory.makeJP(getShakesJoinPoint, this, this);
        try {
            return shakesLiveData;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    public final Object startListeningShakes(Continuation<? super Unit> completion) {
        JoinPoint joinPoint = Factory.makeJP(startListeningShakesJoinPoint, this, this, completion);
        try {
            Object startListeningShakes = ((SensorRepositoryImpl) repository).startListeningShakes(completion);
            // COROUTINE_SUSPENDED must be passed straight back so the caller's coroutine suspends
            // and is resumed later through completion.
            if (startListeningShakes == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return startListeningShakes;
            }
            // The repository finished without suspending, so the call completes with Unit.
            return Unit.INSTANCE;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    public final Object stopListeningShakes(Continuation<? super Unit> completion) {
        JoinPoint joinPoint = Factory.makeJP(stopListeningShakesJoinPoint, this, this, completion);
        try {
            Object stopListeningShakes = ((SensorRepositoryImpl) repository).stopListeningShakes(completion);
            // Same suspend handling as startListeningShakes.
            if (stopListeningShakes == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return stopListeningShakes;
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Static parts created in the class initializer, one per guarded method, and bound to an
     * instance by makeJP.
     */
    public static JoinPoint.StaticPart getShakesJoinPoint;
    public static JoinPoint.StaticPart startListeningShakesJoinPoint;
    public static JoinPoint.StaticPart stopListeningShakesJoinPoint;

    static {
        Factory factory;
        factory = new Factory("ShakeUseCase.kt", ShakeUseCase.class);
        getShakesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getShakes", "qa.vodafone.myvodafone.domain.usecase.ShakeUseCase", "", "", "", "androidx.lifecycle.MutableLiveData"), 11);
        startListeningShakesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "startListeningShakes", "qa.vodafone.myvodafone.domain.usecase.ShakeUseCase", "kotlin.coroutines.Continuation", "$completion", "", "java.lang.Object"), 13);
        stopListeningShakesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "stopListeningShakes", "qa.vodafone.myvodafone.domain.usecase.ShakeUseCase", "kotlin.coroutines.Continuation", "$completion", "", "java.lang.Object"), 16);
    }
}
