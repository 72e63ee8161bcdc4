/*
 * Wraps one setUpUI call on a PaymentCardsRecyclerView in a Runnable, passing the card object's
 * amount, flags and feedback listener when run.
 */
package qa.vodafone.myvodafone.presentation.bill.adaper

import app.bill.adapter.PaymentCardRecyclerObject

class PaymentCardListRunnable(
    private val cardObject: PaymentCardRecyclerObject,
    private val recyclerView: PaymentCardsRecyclerView
) : Runnable  {
    override fun run() {
        this.recyclerView.apply {

            val list = cardObject.list
            val canBuy = cardObject.canBuy
            val first = cardObject.isFirstTime
            val isChanging = cardObject.isChangingTab
            val radioListener = cardObject.feedback
            // The default card comes from the view's own getCardFailed, not from the card object.
            val defaultCard = recyclerView.getCardFailed
            setUpUI(cardObject.amount, canBuy, first, isChanging, radioListener, defaultCard)
        }
    }
}
