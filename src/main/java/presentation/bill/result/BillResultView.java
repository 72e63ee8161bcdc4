/*
 * Navigation callbacks for the payment result screen: finish, retry, finish with one of three
 * tips, card limit reached, and send bill receipt.
 */
package presentation.bill.result;

import app.base.ui.BaseView;

public interface BillResultView extends BaseView {
    void onPaymentResultNavigationFinish();
    void onPaymentResultNavigationRetry();
    void onPaymentResultNavigationFinishShowTipOne();
    void onPaymentResultNavigationFinishShowTipTwo();
    void onPaymentResultNavigationFinishShowTipSaveCard();
    void onReachMaxCreditCards(String transactionId, String lastFourDigits);
    void onOpenSendBillReceiptClicked();

}
