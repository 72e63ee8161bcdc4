/*
 * Failure carrying a non-null error text, read through a getter that reports any throwable to the
 * shared ErrorReporter before rethrowing it.
 */
package app.domain.usecase;

import app.core.ErrorReporter;
import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class BillInfoFailure extends Failure.AppFailure {
    public final String error;

    public BillInfoFailure(String error) {
        super();
        Intrinsics.checkNotNullParameter(error, "error");
        this.error = error;
    }

    public final String getError() {
        // The join point pairs the static part from the class initializer with this instance as
        // both caller and target.
        JoinPoint joinPoint = Factory.makeJP(getErrorJoinPoint, this, this);
        try {
            return error;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            // Rethrows the same throwable, so reporting never swallows it.
            throw th;
        }
    }

    public static JoinPoint.StaticPart getErrorJoinPoint;

    static {
        Factory factory;
        factory = new Factory("BillInfoFailure.kt", BillInfoFailure.class);
        getErrorJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getError", "qa.vodafone.myvodafone.domain.usecase.BillInfoFailure$BillingFailure", "", "", "", "java.lang.String"), 6);
    }
}
