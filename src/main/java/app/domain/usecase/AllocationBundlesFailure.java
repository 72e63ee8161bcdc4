/*
 * Failure that carries a required error message, set once at construction, and builds an AspectJ
 * static join-point descriptor when the class loads.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class AllocationBundlesFailure extends Failure.AppFailure {
    public final String errorMessage;

    public AllocationBundlesFailure(String errorMessage) {
        super();
        // Throws before the field is set if the message is null, so errorMessage is never null.
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.errorMessage = errorMessage;
    }


    public static JoinPoint.StaticPart getErrorMessageJoinPoint;

    static {
        Factory factory;
        getErrorMessageJoinPoint = (factory = new Factory("SyreRexFailure.kt", AllocationBundlesFailure.class)).makeSJP("method-execution", factory.makeMethodSig("11", "getErrorMessage", "qa.vodafone.myvodafone.domain.usecase.SyreRexFailure$GetAllocationBundlesFailure", "", "", "", "java.lang.String"), 8);
    }
}
