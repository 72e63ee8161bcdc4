package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.Type
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.PaymentMessages
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import qa.vodafone.myvodafone.presentation.bill.adaper.ReplacementCardsRecyclerView
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

class PaymentMvaHolder(
    itemView: View,
    private val viewModel: TobiViewModel?,
    val billViewModel: ChatbotFeedViewModel?,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(itemView) {
    var paymentRedirectionTemplate: ResponsePaymentRedirection
        get() = paymentRedirectionTemplateValue
        set(value) {
            paymentRedirectionTemplateValue = value
        }
    private lateinit var paymentRedirectionTemplateValue: ResponsePaymentRedirection
    lateinit var clPaymentTemplateMain: ConstraintLayout
    private var webViewSavedState: WebView? = null

    private fun displayReplaceCard(pair: Pair<String, List<PaymentCardResponse>>) {
        val str = "**** **** **** " + pair.first
        val displayMode = pair.second

        clPaymentTemplateMain.apply {
            val redirectionTemplate: PaymentMessages =
                paymentRedirectionTemplate.paramPaymentMessages

            (findViewById(R.id.tvPaymentReplaceCard) as TextView).apply {
                text = redirectionTemplate.paymentSaveNewCardTitle
            }
            (findViewById(R.id.lblPaymentSaveCardsSub) as TextView).apply {
                text = redirectionTemplate.paymentSaveCardLimitReached
            }
            (findViewById(R.id.lblPaymentSaveCardsNew) as TextView).apply {
                text = redirectionTemplate.paymentNewCardTitle
            }
            (findViewById(R.id.lblPaymentSaveCardsSaved) as TextView).apply {
                text = redirectionTemplate.paymentSavedCardsTitle
            }
            (findViewById(R.id.lblPaymentSaveCardsSavedSub) as TextView).apply {
                text = redirectionTemplate.paymentDeleteCardForReplace
            }
            (findViewById(R.id.btnPaymentSaveCardsReplace) as Button).apply {
                text = redirectionTemplate.paymentReplaceCardButton
            }
            (findViewById(R.id.btnPaymentCancelCardsReplace) as Button).apply {
                text = redirectionTemplate.paymentCancelButton
            }
            (findViewById(R.id.lblPaymentSaveCardsInfo) as TextView).apply {
                text = str
            }
            if (billViewModel?.isReplaceBtnClicked() == true) {
                (findViewById(R.id.btnPaymentSaveCardsReplace) as Button).apply { isEnabled = false }
                (findViewById(R.id.btnPaymentCancelCardsReplace) as Button).apply {
                    isEnabled = false
                }
            } else {
                (findViewById(R.id.btnPaymentSaveCardsReplace) as Button).apply { isEnabled = false }
                (findViewById(R.id.btnPaymentSaveCardsReplace) as Button).apply {
                    setOnClickListener {

                        if (billViewModel != null && !billViewModel.isReplaceBtnClicked()) {
                            billViewModel.setReplaceBtnClicked(true)
                            billViewModel.onReplaceClick(false)
                        }


                    }


                }
                (findViewById(R.id.btnPaymentCancelCardsReplace) as Button).apply {
                    setOnClickListener {

                        onReplaceClickResult(
                            (findViewById(R.id.lblPaymentSaveCardsInfo) as TextView).text.toString()
                        )
                    }


                }
            }
            (findViewById(R.id.paymentContainerReplaceCard) as ViewGroup).apply {
                visibility = View.VISIBLE
            }
            (clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerReplaceCard).children).forEach {
                it.visibility = View.VISIBLE

            }
            // The card list is already set up once a card has been picked
            if (clPaymentTemplateMain.findViewById<ReplacementCardsRecyclerView>(R.id.rcPaymentReplaceCards).isCardClidked()) {
                return
            }
            (findViewById(R.id.rcPaymentReplaceCards) as ReplacementCardsRecyclerView?).apply {


                this?.setupPaymentCardList(displayMode)
                this?.clickedCard?.observe(lifecycleOwner, Observer { clickedCard ->
                    billViewModel?.setSelectedCardToReplace(clickedCard)
                })

            }

            if (billViewModel != null && !billViewModel.isReplaceCardClicked()) {
                billViewModel.setReplaceCardClicked(true)
                redirectFocus(clPaymentTemplateMain.findViewById(R.id.tvPaymentReplaceCard))
            }
        }
    }


    fun onReplaceClickResult(number: String) {
        val numberString = number.replace("-", "").replace(" ", "")
        billViewModel?.setReplaceCardNum(numberString)
    }


    private fun onCardSelect(pair: Pair<CreditCardHolder, Int>) {
        if (billViewModel != null && billViewModel.isPaymentAborted()) {
            displayWebviewFailureMessage()
            return
        }

        if (pair.first.type == Type.EXTERNAL) {
            viewModel?.openExternalUrl(pair.first.destinationURL ?: "")
            viewModel?.userInputAreaVisibility(true)
        } else {
            clPaymentTemplateMain.apply {
                (findViewById(R.id.clPaymentSimpleUserInputCardType) as ViewGroup).apply {
                    visibility = View.VISIBLE
                }
                val cardTypeMessage = billViewModel?.getCardTypeMessage(pair.first)
                (findViewById(R.id.tvPaymentSimpleUserInputCardType) as TextView).apply {
                    text = cardTypeMessage
                }
                (findViewById<TextView>(R.id.tvPaymentSimpleUserInputCardType)).requestFocus()
                redirectFocus((findViewById(R.id.clPaymentSimpleUserInputCardType) as ConstraintLayout))
            }

            Handler().postDelayed({
                displayPaymentWebView()
            }, 700)

        }
    }


    private fun isLoading(isLoading: Boolean, clWebViewLoader: ProgressBar, view: WebView) {
        if (isLoading) {
            clWebViewLoader.visibility = View.VISIBLE
        } else {
            if (isLoading) {
            } else {
                clWebViewLoader.visibility = View.GONE
            }
        }

        view.visibility = View.VISIBLE

    }


    private fun loadUrl(pair: Pair<String, ByteArray>) {
        if (webViewSavedState != null) return

        clPaymentTemplateMain.apply {
            (findViewById(R.id.paymentWebViewContentMain) as WebView).apply {
                postUrl(pair.first, pair.second)
            }
        }
    }

    private fun onWebViewPaymentFinished(isPaymentSuccessful: Boolean) {
        billViewModel?.setPaymentDone(true)

        if (billViewModel != null && billViewModel.isPaymentAborted()) {
            val clWebViewLoadingTV: ViewGroup =
                clPaymentTemplateMain.findViewById(R.id.clWebViewContentContainer)
            clWebViewLoadingTV.visibility = View.GONE
        } else {


            if (isPaymentSuccessful) {
                (clPaymentTemplateMain.findViewById(R.id.rvChatbotPaymentCards) as PaymentCardsRecyclerView).apply {
                    setSelectionEnabled(false)
                }
                val clWebViewLoadingTV: ViewGroup =
                    clPaymentTemplateMain.findViewById(R.id.clWebViewContentContainer)
                clWebViewLoadingTV.visibility = View.GONE
                val clWebViewLoadingTVnxt: WebView =
                    clPaymentTemplateMain.findViewById(R.id.paymentWebViewContentMain)
                clWebViewLoadingTVnxt.visibility = View.GONE
                clPaymentTemplateMain.findViewById<WebView>(R.id.paymentWebViewContentMain)
                    .stopLoading()

                var displayPaymentSuccessfulTimer = Handler()
                displayPaymentSuccessfulTimer.postDelayed(Runnable {
                    displayWebviewFinishedMessage()
                }, 700)
            } else {

                var clPaymentRejectTimer = Handler()
                val clWebViewLoadingTV: ViewGroup =
                    clPaymentTemplateMain.findViewById(R.id.clWebViewContentContainer)
                clWebViewLoadingTV.visibility = View.GONE
                displayWebviewFinishedMessage()
                clPaymentRejectTimer.postDelayed(Runnable {
                    billViewModel?.setBillPaymentStatus(false)
                }, 5000)


            }
        }
    }

}
