package app.bill.breakdown;

import app.base.ui.BaseView;

import kotlin.Pair;

import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse;
import qa.vodafone.myvodafone.domain.entity.BillJourneyType;
import qa.vodafone.myvodafone.domain.entity.PaymentResult;

public interface BillJourneyView extends BaseView
{
  void startJourney(String ordNum, BillJourneyType billJourney);

  void onPaymentCompleted(Pair<BillInfoDetailsResponse, PaymentResult> paymentResponse);

  void onPaymentFailed(Pair<BillInfoDetailsResponse, PaymentResult> paymentError);


  void refresh();
}
