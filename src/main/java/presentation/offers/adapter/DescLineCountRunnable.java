/*
 * Decides for one daily-offer row whether its description is collapsed. When the description spans
 * more than two lines it is cut to one line and the adapter shows the expand button; otherwise the
 * button is hidden. TextView.getLineCount is 0 while the view has no layout, so a run before
 * layout takes the hide branch. DescExpandClickListener undoes the collapse on tap.
 */
package presentation.offers.adapter;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class DescLineCountRunnable implements Runnable {
    public static JoinPoint.StaticPart runStaticPart;
    public final DailyOffersAdapter adapter;
    public final DailyOffersAdapter.DailyOffersViewHolder holder;

    // join point metadata used by the tracing aspects
    static {
        Factory factory;
        runStaticPart = (factory = new Factory("DailyOffersRecyclerViewAdapter.kt", DescLineCountRunnable.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("11", "run",
                "qa.vodafone.myvodafone.presentation.offers.util.DailyOffersRecyclerViewAdapter$onBindViewHolder$3", "",
                "", "", "void"), 69);
    }

    @Override // java.lang.Runnable
    public final void run() {
        JoinPoint joinPoint = Factory.makeJP(runStaticPart, this, this);
        try {
            TextView desc = this.holder.getDesc();
            Intrinsics.checkNotNullExpressionValue(desc, "holder.desc");
            // long descriptions are collapsed to one line with an expand button
            if (desc.getLineCount() > 2) {
                TextView desc2 = this.holder.getDesc();
                Intrinsics.checkNotNullExpressionValue(desc2, "holder.desc");
                // Worked example: a 3-line description is cut to 1 line and the button shown,
                // while a 2-line one keeps its lines and the button is hidden.
                desc2.setMaxLines(1);
                DailyOffersAdapter adapter = this.adapter;
                DailyOffersAdapter.DailyOffersViewHolder holder = this.holder;
                // showExpandButton gets its own join point with no this or target. An exception
                // from it is reported under that join point, rethrown, and reported again under
                // the run join point by the outer catch.
                JoinPoint showJoinPoint = Factory.makeJP(DailyOffersAdapter.showExpandButtonStaticPart, null, null, adapter, holder);
                try {
                    adapter.showExpandButton(holder);
                } catch (Throwable e) {
                    ErrorReporter.aspectOf().reportError(showJoinPoint, e);
                    throw e;
                }
            } else {
                // Reached for 0, 1 or 2 lines, so the button is hidden whenever the description is
                // left uncollapsed.
                DailyOffersAdapter.hideExpandButton(this.adapter, this.holder);
            }
            return;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    public DescLineCountRunnable(DailyOffersAdapter dailyOffersAdapter, DailyOffersAdapter.DailyOffersViewHolder dailyOffersViewHolder) {
        this.adapter = dailyOffersAdapter;
        this.holder = dailyOffersViewHolder;
    }
}
