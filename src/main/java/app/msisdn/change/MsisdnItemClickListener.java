/*
 * Click handler for one row of MsisdnChangeAdapter. It records the click through ClickTracer, then
 * asks the adapter's MsisdnChangeViewModel to switch numbers if the row's subscriber number
 * differs from the current one. Any throwable goes with an AspectJ join point to ErrorReporter and
 * is rethrown.
 */
package app.msisdn.change;

import app.core.ClickTracer;
import app.core.ErrorReporter;
import android.view.View;

import androidx.annotation.NonNull;

import kotlin.text.StringsKt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class MsisdnItemClickListener implements View.OnClickListener {
    public final MsisdnChangeAdapter adapter;
    public final String currentMsisdn;
    /**
     * Fixed at construction, so it must still index adapter.getMsisdnList() at click time. An
     * out-of-range index throws there, and that is reported and rethrown.
     */
    public final int position;

    public MsisdnItemClickListener(@NonNull MsisdnChangeAdapter adapter,
                                   @NonNull String currentMsisdn,
                                   int position) {
        this.adapter = adapter;
        this.currentMsisdn = currentMsisdn;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, v);

        try {
            ClickTracer.getInstance().logMenuClick(joinPoint);
            // A case-sensitive, null-safe comparison, so clicking the current number does nothing.
            // A null row number never equals the non-null currentMsisdn, so it passes this test.
            if (!StringsKt.equals(currentMsisdn, adapter.getMsisdnList().get(position).getSubscriberNumber(), false)) {
                MsisdnChangeViewModel viewModel = adapter.getViewModel();
                String subscriberNumber = adapter.getMsisdnList().get(position).getSubscriberNumber();
                // The list is read again here, and a null number is sent as an empty string.
                viewModel.changeMsisdn(subscriberNumber == null ? "" : subscriberNumber);
            }
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public static JoinPoint.StaticPart onClickPoint;

    static {
        // Builds the onClick descriptor once, keyed by a source-file name and this class.
        Factory factory = new Factory("MsisdnChangeAdapter.kt", MsisdnItemClickListener.class);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeAdapter$onBindViewHolder$1", "android.view.View", "it", "", "void"), 97);
    }
}
