/*
 * Records feedback for one offer when its view is tapped. After ClickTracer sees the click, it
 * takes the adapter's view model and msisdn field and passes that msisdn with the offer given at
 * construction to addFeedback. The msisdn is read at click time, not when the listener is built,
 * so the adapter's current value is the one sent.
 */
package presentation.offers.adapter;

import android.view.View;

import app.offers.OffersViewModel;

import app.core.ClickTracer;
import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.data.models.OfferResponse;

public final class OfferClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;
    public final DailyOffersAdapter adapter;
    public final OfferResponse.Offer offer;

    // join point metadata used by the tracing aspects
    static {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DailyOffersRecyclerViewAdapter.kt", OfferClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("11", "onClick",
                "qa.vodafone.myvodafone.presentation.offers.util.DailyOffersRecyclerViewAdapter$onBindViewHolder$1",
                "android.view.View", "it", "", "void"), 45);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            ClickTracer.aspectOf().beforeClick(joinPoint);
            OffersViewModel viewModel = this.adapter.getViewModel();
            DailyOffersAdapter adapter = this.adapter;
            // The field read has its own join point; a throwable there is reported with it,
            // rethrown, and then reported again with the click join point by the outer catch.
            JoinPoint accessJoinPoint = Factory.makeJP(DailyOffersAdapter.msisdnAccessStaticPart, null, null, adapter);
            String msisdn;
            try {
                msisdn = adapter.msisdn;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(accessJoinPoint, e);
                throw e;
            }
            viewModel.addFeedback(msisdn, this.offer);
            return;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Ties one listener to one adapter and one offer; neither argument is null-checked here.
     */
    public OfferClickListener(DailyOffersAdapter dailyOffersAdapter, OfferResponse.Offer offer) {
        this.adapter = dailyOffersAdapter;
        this.offer = offer;
    }
}
