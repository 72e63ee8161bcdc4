/*
 * Failure carrying a required message that, unlike the final fields elsewhere, is public and
 * mutable; getMessage returns its current value inside an ErrorReporter report-and-rethrow guard.
 */
package app.domain.usecase;

import app.core.ErrorReporter;
import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class UnicaOfferFailure extends Failure.AppFailure {
    /**
     * Not final, so code can overwrite it after construction, including with null, since only the
     * constructor checks for null.
     */
    public String message;

    public UnicaOfferFailure(String message) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public final String getMessage() {
        // Bound to this instance on each call; reporting in the catch block uses it for context.
        JoinPoint joinPoint = Factory.makeJP(getMessageJoinPoint, this, this);
        try {
            return message;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(joinPoint, th);
            throw th;
        }
    }

    public static JoinPoint.StaticPart getMessageJoinPoint;

    static {
        Factory factory;
        factory = new Factory("UnicaOfferFailure.kt", UnicaOfferFailure.class);
        getMessageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getMessage", "qa.vodafone.myvodafone.domain.usecase.UnicaOfferFailure$FetchingUnicaOfferDetails", "", "", "", "java.lang.String"), 6);
        // Built but not kept; this class has no setter
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "setMessage", "qa.vodafone.myvodafone.domain.usecase.UnicaOfferFailure$FetchingUnicaOfferDetails", "java.lang.String", "<set-?>", "", "void"), 0);
    }
}
