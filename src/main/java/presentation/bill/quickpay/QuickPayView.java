/*
 * View for quick pay. Its success callbacks receive the bill info details paired with the payment
 * result, one for real payments and one for dummy ones, and it also handles back navigation.
 */
package presentation.bill.quickpay;

import app.base.ui.BaseView;

import kotlin.Pair;

import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse;
import qa.vodafone.myvodafone.domain.entity.PaymentResult;

public interface QuickPayView extends BaseView{
    void onQuickPaySuccess(Pair<BillInfoDetailsResponse, PaymentResult> billInfoDetailsResponse);
    void onDummyQuickPaySuccess(Pair<BillInfoDetailsResponse, PaymentResult> billInfoDetailsResponse);
    void onQuickPayNavigatorNavigationBack();
}
