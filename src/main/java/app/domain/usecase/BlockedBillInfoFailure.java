/*
 * Failure holding one required string, argTime, fixed at construction, plus a static join-point
 * descriptor prepared when the class loads.
 */
package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class BlockedBillInfoFailure extends Failure.AppFailure {
    public final String argTime;


    public BlockedBillInfoFailure(String argTime) {
        super();
        // A null argTime throws here, so the field is never null.
        Intrinsics.checkNotNullParameter(argTime, "argTime");
        this.argTime = argTime;
    }

    /**
     * Set by the static block, before any instance exists.
     */
    public static JoinPoint.StaticPart getArgTimeJoinPoint;

    static {
        Factory factory;
        factory = new Factory("BillInfoFailure.kt", BlockedBillInfoFailure.class);
        getArgTimeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getArgTime", "qa.vodafone.myvodafone.domain.usecase.BillInfoFailure$Blocked", "", "", "", "java.lang.String"), 18);
    }
}
