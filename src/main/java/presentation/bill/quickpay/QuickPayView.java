package presentation.bill.quickpay;

import app.base.ui.BaseView;

import kotlin.Pair;

import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse;
import qa.vodafone.myvodafone.domain.entity.PaymentResult;

public interface QuickPayView extends BaseView{
    void showPaymentCards();
    void loadBillDetails(Pair<BillInfoDetailsResponse, PaymentResult> pair);
    void loadPaymentDetails(Pair<BillInfoDetailsResponse, PaymentResult> paymentDetailsPair);
}
