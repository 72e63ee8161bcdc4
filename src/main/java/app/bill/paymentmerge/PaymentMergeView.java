package app.bill.paymentmerge;

import app.bill.retrieve.RetrieveBillView;

import presentation.bill.quickpay.QuickPayView;

/** The hub pays by quick pay or retrieves a bill, so its host is the host of both. */
public interface PaymentMergeView extends QuickPayView, RetrieveBillView {
    void navigateToBillBreakdown();
    /**
     * Back from the hub itself, apart from the inherited quick pay back.
     */
    void onPaymentMergeBack();
}
