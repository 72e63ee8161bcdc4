package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.bill.adapter.PaymentCardRecyclerObject
import app.core.strings.getAndParseHtmlOrKey
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel

class PaymentMvaHolder(
    itemView: View,
    billViewModel: ChatbotFeedViewModel? = null,
    lifecycleOwner: LifecycleOwner,
    typeCustomRegular: Typeface,
    stringRes: Map<String, String?>?
) : RecyclerView.ViewHolder(itemView) {

    lateinit var paymentRedirectionTemplate: ResponsePaymentRedirection


    lateinit var clPaymentTemplateMain: ConstraintLayout
    private val billViewModel = billViewModel
    private val lifecycleOwner = lifecycleOwner
    private val typeCustomRegular = typeCustomRegular
    private val stringRes = stringRes

    private fun setupListOfSavedPayments(listOfSavedPaymentMethods: List<PaymentCardResponse>) {

        val paymentMethods = PaymentCardRecyclerObject(listOfSavedPaymentMethods)

        clPaymentTemplateMain.apply {
            findViewById<ConstraintLayout>(R.id.paymentContainerCardsList).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvChatbotPaymentTitleCardsLarge).visibility = View.VISIBLE
            findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).visibility = View.VISIBLE
            findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards)
                .setCardsEnabled(billViewModel?.isWebviewFineshedMessageDisplayed() == false)

            paymentRedirectionTemplate.let { paymentRedirectionTemplate ->

                findViewById<TextView>(R.id.tvChatbotPaymentTitleCardsLarge).apply {
                    //Set redirect text
                    text = stringRes.getAndParseHtmlOrKey(paymentRedirectionTemplate.paramRedirectionText.toString())
                    typeface = typeCustomRegular
                }

                //Setup the cards recycler view
                if (billViewModel?.isPaymentCardSelected() == true) {


                    //Directly set the already selected card
                    val selectedCardHolder = findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).clickedCard.value
                    if (selectedCardHolder != null) {
                        billViewModel?.setSelectedCardType(selectedCardHolder,
                            findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).selectedPosition)
                    }
                } else {

                    //Show the card list and follow the clicked card
                    findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).run {
                        setupPaymentCardList(paymentMethods)
                        chatbotClickedCard?.observe(lifecycleOwner, Observer { cardHolder ->
                            (cardHolder as CreditCardHolder)
                            setSelectedPosition(alSavedCards.indexOf(cardHolder))
                            paymentRedirectionTemplate.paramSelectedCardIndex = alSavedCards.indexOf(cardHolder)
                        })
                    }

                    if (billViewModel?.isCardRecyclerStage() == false) {
                        billViewModel?.setCardRecyclerStage(true)
                        redirectFocus(findViewById<TextView>(R.id.tvChatbotPaymentTitleCardsLarge))
                    }
                }
            }
        }
    }
}
