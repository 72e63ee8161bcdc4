/*
 * View that receives a payment action's result and handles back navigation from bill payment.
 */
package app.bill.payment;

import app.base.ui.BaseView;

import qa.vodafone.myvodafone.domain.entity.PaymentResult;

public interface PaymentResultView extends BaseView {
    void onPaymentActionResult(PaymentResult paymentResult);
    void onBillPaymentNavigationBack();
}
