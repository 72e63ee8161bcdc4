/*
 * Error callback that takes a Throwable and resets the retrieve-bill state on the view model
 * reached through the enclosing scope. It first clears the identification, then clears the
 * retrieve-and-pay input. Each step has its own join point, so a failure is reported there and
 * reported again by the outer handler before being rethrown. The Throwable is used only as the
 * join point argument.
 */
package app.bill.retrieve;

import app.core.ErrorReporter;
import app.core.strings.GeneralKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class RetrieveBillErrorAction extends Lambda implements Function1 {

    public static JoinPoint.StaticPart invokeExecution;
    public final RetrieveBillSuccessScope successScope;

    static {
        Factory factory = new Factory("RetrieveBillViewModel.kt", RetrieveBillErrorAction.class);
        invokeExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "invoke",
                "qa.vodafone.myvodafone.presentation.bill.retrieve.RetrieveBillViewModel$onRetrieveBillClick$1$2$2",
                "java.lang.Throwable", "it", "", "void"), 243);
    }

    @Override
    public Object invoke(Object obj) {
        Throwable throwable = (Throwable) obj;
        JoinPoint joinPoint = Factory.makeJP(invokeExecution, this, this, throwable);
        try {
            // this$1.this$0 walks from the enclosing scope out to its view model; the same path is
            // read again for the second step.
            RetrieveBillViewModel retrieveBillViewModel = this.successScope.this$1.this$0;
            GeneralKt.empty(StringCompanionObject.INSTANCE);
            JoinPoint setIdentificationJoinPoint = Factory.makeJP(
                    RetrieveBillViewModel.accessSetIdentificationExecution, null, null, retrieveBillViewModel, "");
            try {
                // The identification is set to an empty string here, under the join point built
                // just above for reporting a failure of this assignment.
                retrieveBillViewModel.identification = "";
            } catch (Throwable e) {
                ErrorReporter.getInstance().reportException(setIdentificationJoinPoint, e);
                throw e;
            }
            RetrieveBillViewModel access$getViewModel = this.successScope.this$1.this$0;
            JoinPoint cleanInputJoinPoint = Factory.makeJP(
                    RetrieveBillViewModel.accessCleanInputExecution, null, null, access$getViewModel);
            try {
                access$getViewModel.cleanInputTextViewOnRetrieveAndPay();
            } catch (Throwable e) {
                ErrorReporter.getInstance().reportException(cleanInputJoinPoint, e);
                throw e;
            }
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
        // Returns Unit because, as a Kotlin function, it produces no other result.
        return Unit.INSTANCE;
    }

    public RetrieveBillErrorAction(RetrieveBillSuccessScope retrieveBillSuccessScope) {
        // The 1 passed to Lambda is the function's arity, matching its single Throwable argument.
        super(1);
        this.successScope = retrieveBillSuccessScope;
    }
}
