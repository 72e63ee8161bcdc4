/*
 * Forwards every edit of the bill-retrieval input field to the fragment's view model, as a plain
 * string, through onMsisdnOrAccountInput. Each callback first builds an AspectJ join point from a
 * descriptor prepared once in the static block. That lets a failure be reported together with the
 * callback and its arguments before it is rethrown.
 */
package app.bill.retrieve;

import app.core.ErrorReporter;
import android.text.Editable;
import android.text.TextWatcher;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class MsisdnInputWatcher implements TextWatcher {

    public static JoinPoint.StaticPart afterTextChangedExecution;
    public static JoinPoint.StaticPart beforeTextChangedExecution;
    public static JoinPoint.StaticPart onTextChangedExecution;
    public final RetrieveBillFragment fragment;

    static {
        Factory factory = new Factory("RetrieveBillFragment.kt", MsisdnInputWatcher.class);
        afterTextChangedExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "afterTextChanged",
                "qa.vodafone.myvodafone.presentation.bill.retrieve.RetrieveBillFragment$setupWatchers$1",
                "android.text.Editable", "s", "", "void"), 188);
        beforeTextChangedExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "beforeTextChanged",
                "qa.vodafone.myvodafone.presentation.bill.retrieve.RetrieveBillFragment$setupWatchers$1",
                "java.lang.CharSequence:int:int:int", "s:start:count:after", "", "void"), 189);
        onTextChangedExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTextChanged",
                "qa.vodafone.myvodafone.presentation.bill.retrieve.RetrieveBillFragment$setupWatchers$1",
                "java.lang.CharSequence:int:int:int", "s:start:before:count", "", "void"), 191);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only records the join point; the text itself is handled in onTextChanged.
        Factory.makeJP(afterTextChangedExecution, this, this, editable);
    }

    public MsisdnInputWatcher(RetrieveBillFragment retrieveBillFragment) {
        this.fragment = retrieveBillFragment;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        JoinPoint joinPoint = Factory.makeJP(onTextChangedExecution, this, this,
                new Object[]{s, start, before, count});
        try {
            // Sends the whole current text rather than only the changed range, so the view model
            // receives the full value on each edit.
            RetrieveBillFragment.access$getViewModel(this.fragment).onMsisdnOrAccountInput(String.valueOf(s));
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            // Rethrown after reporting so that whatever dispatched the text change still sees the
            // failure.
            throw e;
        }
    }
}
