/*
 * Runs as a one-argument callback that picks the email for a bill payment. When called it reads
 * the shared holder: if the string is empty it calls the view model's getEmailFromIdm with the
 * stored email, and otherwise it sets the held string as the payment flow's saved email. The
 * callback and the nested call each record an AspectJ join point and report any throwable before
 * rethrowing it.
 */
package app.bill2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ErrorReporter;

public final class EmailFromPreferencesAction extends Lambda implements Function1 {
    public static JoinPoint.StaticPart invokeJoinPoint;

    public final BillViewModel viewModel;

    /**
     * The reference is shared, and its element is read when invoke runs, not at construction, so
     * later writes by the owner are seen; a null element makes length() throw, and that throwable
     * is reported and rethrown.
     */
    public final Ref.ObjectRef emailHolder;

    public final String email;

    @Override
    public Object invoke(Object it) {
        JoinPoint joinPoint = Factory.makeJP(invokeJoinPoint, this, this, it);
        try {
            boolean flag;

            flag = ((String) this.emailHolder.element).length() == 0 ? true : false;

            if (flag) {
                // No saved email: ask the identity service for it
                JoinPoint idmJoinPoint = Factory.makeJP(BillViewModel.getEmailFromIdmJoinPoint, null, null, viewModel, email);
                try {
                    viewModel.getEmailFromIdm(email);
                } catch (Throwable throwable) {
                    ErrorReporter.getInstance().reportException(idmJoinPoint, throwable);
                    throw throwable;
                }
            } else {

                BillViewModel.getPaymentFlow(viewModel).setSavedEmail((String) emailHolder.element);
            }

            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public EmailFromPreferencesAction(BillViewModel viewModel, Ref.ObjectRef emailHolder, String email) {

        super(1);
        this.viewModel = viewModel;
        this.emailHolder = emailHolder;
        this.email = email;
    }

    static {
        Factory factory = new Factory("BillViewModel.kt", EmailFromPreferencesAction.class);
        invokeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "qa.vodafone.myvodafone.presentation.bill.BillViewModel$getEmailFromPreferences$2", "java.lang.Throwable", "it", "", "void"), 615);
    }
}
