/*
 * Failure holding a non-null error message and a getter whose body runs inside a
 * report-and-rethrow guard using ErrorReporter.
 */
package app.domain.usecase;

import app.core.ErrorReporter;
import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class FlexGenericFailure extends Failure.AppFailure {
    public final String errorMessage;

    public FlexGenericFailure(String errorMessage) {
        super();
        // Null input throws before assignment, so errorMessage is always non-null once
        // constructed.
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.errorMessage = errorMessage;
    }

    public final String getErrorMessage() {
        // The join point is created before the return, so it exists for the catch block.
        JoinPoint joinPoint = Factory.makeJP(getErrorMessageJoinPoint, this, this);
        try {
            return errorMessage;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    /**
     * Filled by the static initializer; getErrorMessage relies on it being set first, which class
     * loading ensures.
     */
    public static JoinPoint.StaticPart getErrorMessageJoinPoint;

    static {
        Factory factory;
        factory = new Factory("SyreRexFailure.kt", FlexGenericFailure.class);
        getErrorMessageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getErrorMessage", "qa.vodafone.myvodafone.domain.usecase.SyreRexFailure$GenericFailure", "", "", "", "java.lang.String"), 6);
    }

}
