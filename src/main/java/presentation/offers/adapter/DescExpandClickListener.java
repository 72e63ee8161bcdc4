/*
 * Handles a tap on the view it is attached to in a daily-offer row. It records the click through
 * ClickTracer, hides that row's expand button and lifts the description's line limit so the full
 * text shows. It reverses the collapse that DescLineCountRunnable applies to descriptions longer
 * than two lines, and both work on an adapter and view holder given at construction.
 */
package presentation.offers.adapter;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.core.ClickTracer;
import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class DescExpandClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;
    public final DailyOffersAdapter adapter;
    public final DailyOffersAdapter.DailyOffersViewHolder holder;

    // join point metadata used by the tracing aspects
    static {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DailyOffersRecyclerViewAdapter.kt", DescExpandClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("11", "onClick",
                "qa.vodafone.myvodafone.presentation.offers.util.DailyOffersRecyclerViewAdapter$onBindViewHolder$2",
                "android.view.View", "it", "", "void"), 47);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            // The tracer sees the click before any UI change, so the click is recorded even if a
            // later step throws.
            ClickTracer.aspectOf().beforeClick(joinPoint);
            DailyOffersAdapter.hideExpandButton(this.adapter, this.holder);
            TextView desc = this.holder.getDesc();
            // Throws if the holder returns no description view; that exception is then reported
            // and rethrown below.
            Intrinsics.checkNotNullExpressionValue(desc, "holder.desc");
            // Integer.MAX_VALUE lifts the one-line cap set by DescLineCountRunnable instead of
            // choosing a particular height.
            desc.setMaxLines(Integer.MAX_VALUE);
            return;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    public DescExpandClickListener(DailyOffersAdapter dailyOffersAdapter, DailyOffersAdapter.DailyOffersViewHolder dailyOffersViewHolder) {
        this.adapter = dailyOffersAdapter;
        this.holder = dailyOffersViewHolder;
    }
}
