package app.bill.paymentmerge;

import app.base.ui.BaseView;

import kotlin.Pair;

import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse;
import qa.vodafone.myvodafone.data.models.BillInfoResponse;
import qa.vodafone.myvodafone.domain.entity.IdentificationType;
import qa.vodafone.myvodafone.domain.entity.PaymentResult;

public interface PaymentMergeView extends BaseView {
    void showBillInfo(BillInfoResponse accountsInfo, IdentificationType accountType);
    void loadBillDetails(Pair<BillInfoDetailsResponse, PaymentResult> billDetailsPair);
    void loadPaymentDetails(Pair<BillInfoDetailsResponse, PaymentResult> paymentDetailsPair);
    void showLoading();
    void hideLoading();
}
