/*
 * Keeps the field's text starting with the "+974 " prefix and forwards only prefixed text to the
 * fragment's view model. When an edit breaks the prefix, the callback rebuilds the text and writes
 * it back with setText, which notifies this watcher again. That second pass sees the prefix and
 * forwards the value. Failures are reported with an AspectJ join point and rethrown.
 */
package app.bill.retrieve;

import app.core.ErrorReporter;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

import qa.vodafone.myvodafone.R;
import app.core.strings.GeneralKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.StringCompanionObject;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class QatarMsisdnWatcher implements TextWatcher {

    public static JoinPoint.StaticPart afterTextChangedExecution;
    public static JoinPoint.StaticPart beforeTextChangedExecution;
    public static JoinPoint.StaticPart onTextChangedExecution;
    public final RetrieveBillFragment fragment;

    static {
        Factory factory = new Factory("RetrieveBillFragment.kt", QatarMsisdnWatcher.class);
        afterTextChangedExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "afterTextChanged",
                "qa.vodafone.myvodafone.presentation.bill.retrieve.RetrieveBillFragment$setupWatchers$2",
                "android.text.Editable", "s", "", "void"), 195);
        beforeTextChangedExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "beforeTextChanged",
                "qa.vodafone.myvodafone.presentation.bill.retrieve.RetrieveBillFragment$setupWatchers$2",
                "java.lang.CharSequence:int:int:int", "s:start:count:after", "", "void"), 196);
        onTextChangedExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTextChanged",
                "qa.vodafone.myvodafone.presentation.bill.retrieve.RetrieveBillFragment$setupWatchers$2",
                "java.lang.CharSequence:int:int:int", "s:start:before:count", "", "void"), 0);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Factory.makeJP(afterTextChangedExecution, this, this, editable);
    }

    public QatarMsisdnWatcher(RetrieveBillFragment retrieveBillFragment) {
        this.fragment = retrieveBillFragment;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        JoinPoint joinPoint = Factory.makeJP(onTextChangedExecution, this, this,
                new Object[]{s, start, before, count});
        try {
            // Keep the "+974 " prefix in front of whatever the user typed
            if (!StringsKt.startsWith(s, "+974 ", false)) {
                // count is the number of characters just inserted, so zero marks a deletion.
                boolean isDeletion = count == 0;
                boolean longEnough = s.length() >= 4;
                // The text with the newly inserted range cut out, used to tell whether the prefix
                // was intact before this insertion.
                String previous = s.subSequence(0, start).toString() + s.subSequence(start + count, s.length());
                StringBuilder sb = new StringBuilder();
                sb.append("+974 ");
                // Example: deleting the space from "+974 5" gives "+9745", start 4, count 0; the
                // characters from index 4 on, "5", are kept and the field becomes "+974 5".
                if (isDeletion && longEnough) {
                    sb.append(s.subSequence(4, s.length()));
                } else if (!isDeletion && previous.startsWith("+974 ") && s.length() > 5) {
                    // Typing one character inside an intact prefix, as "+9x74 5", leaves "+974 5"
                    // as the previous text. The first six characters, the prefix plus the inserted
                    // one, are dropped and "5" is kept.
                    sb.append(s.subSequence(6, s.length()));
                } else if (!isDeletion) {
                    // Text inserted where the prefix was not intact is kept whole behind the
                    // prefix. For example, pasting "55551234" into an empty field gives "+974
                    // 55551234".
                    sb.append(s);
                } else {
                    // A deletion that leaves fewer than four characters resets the field to the
                    // bare prefix.
                    GeneralKt.empty(StringCompanionObject.INSTANCE);
                    sb.append("");
                }
                ((TextInputEditText) this.fragment._$_findCachedViewById(R.id.input_retrievepay_msisdn)).setText(sb.toString());
                ((TextInputEditText) this.fragment._$_findCachedViewById(R.id.input_retrievepay_msisdn)).setSelection(5);
                // Returning keeps the unprefixed text from reaching the view model; the setText
                // call above has already run the pass that forwards the rebuilt value.
                return;
            }
            // Fifteen characters is the five-character prefix plus ten more. Reaching that length
            // closes the keyboard, and the value is still forwarded below.
            if (s.toString().length() == 15) {
                this.fragment.closeKeyboard();
            }
            RetrieveBillViewModel access$getViewModel = RetrieveBillFragment.access$getViewModel(this.fragment);
            String obj = s.toString();
            access$getViewModel.onMsisdnOrAccountInput(obj);
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }
}
