/*
 * Declares the callbacks that a bill journey screen implements on top of BaseView. They cover
 * starting a bill download by id and journey type, and receiving real or dummy breakdown results
 * as bill details paired with a payment result. A further callback handles navigating back out of
 * the breakdown.
 */
package app.bill.breakdown;

import app.base.ui.BaseView;

import kotlin.Pair;

import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse;
import qa.vodafone.myvodafone.domain.entity.BillJourneyType;
import qa.vodafone.myvodafone.domain.entity.PaymentResult;

public interface BillJourneyView extends BaseView
{
  void onBillDownload(String billId, BillJourneyType billJourneyType);

  void onBillBreakdownSuccess(Pair<BillInfoDetailsResponse, PaymentResult> billInfoDetailsResponse);

  void onDummyBillBreakdownSuccess(Pair<BillInfoDetailsResponse, PaymentResult> billInfoDetailsResponse);


  void onBillBreakdownNavigationBack();
}
