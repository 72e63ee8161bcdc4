package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotPaymentFeedback
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

class PaymentMvaHolder(containerView: View, val viewModel: TobiViewModel?,
    val billViewModel: ChatbotFeedViewModel?)


    : RecyclerView.ViewHolder(containerView) {

    lateinit var clPaymentTemplateMain: ConstraintLayout
    lateinit var typeCustomBold: Typeface
    lateinit var paymentRedirectionTemplate: ResponsePaymentRedirection

    fun closeKeyboard() {
        viewModel?.onClearRecyclerFocus()
        viewModel?.userInputAreaVisibility(true)
    }

    private fun displayPaymentFeedback(feedbackPayload: ChatbotPaymentFeedback) {

        clPaymentTemplateMain.apply {

            findViewById<TextView>(R.id.tvPaymentTipHeader).text =
                paymentRedirectionTemplate.paramPaymentMessages.paymentTipTitle
            findViewById<TextView>(R.id.tvPaymentTipHeader).typeface =
                typeCustomBold

            findViewById<TextView>(R.id.tvPaymentTipOne).text =
                feedbackPayload.textTipOne.toString()
            findViewById<TextView>(R.id.tvPaymentTipOne).visibility =
                if (feedbackPayload.textTipOne.isNotEmpty())
                    View.VISIBLE
                else
                    View.GONE

            findViewById<TextView>(R.id.tvPaymentTipTwo).text =
                feedbackPayload.textTipTwo.toString()
            findViewById<TextView>(R.id.tvPaymentTipTwo).visibility =
                if (feedbackPayload.textTipTwo.isNotEmpty())
                    View.VISIBLE
                else
                    View.GONE

            findViewById<TextView>(R.id.tvPaymentTipThree).text =
                feedbackPayload.textTipThree.toString()
            findViewById<TextView>(R.id.tvPaymentTipThree).visibility =
                if (feedbackPayload.textTipThree.isNotEmpty())
                    View.VISIBLE
                else
                    View.GONE

            if (!feedbackPayload.messageAttached.isNullOrEmpty()){
                findViewById<TextView>(R.id.tvPaymentSaveCardSimpleOutput).text =
                    feedbackPayload.messageAttached
                findViewById<ImageView>(R.id.imPaymentSaveCardSimpleOutput).visibility =
                    if (feedbackPayload.isSuccessMessage == true)
                        View.VISIBLE
                    else
                        View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentSaveCardSimpleOutput).visibility =
                    View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvPaymentSaveCardSimpleOutput).text = ""
                findViewById<ImageView>(R.id.imPaymentSaveCardSimpleOutput).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentSaveCardSimpleOutput).visibility =
                    View.GONE
            }

            findViewById<ConstraintLayout>(R.id.clpaymentContainerTipsBackground).visibility =
                View.VISIBLE

            findViewById<TextView>(R.id.tvPaymentTipHeader).visibility =
                View.VISIBLE

            findViewById<ImageView>(R.id.ivPaymentTipImage).visibility =
                View.VISIBLE

            findViewById<ConstraintLayout>(R.id.clPaymentTipIcon).visibility =
                View.VISIBLE

            findViewById<ConstraintLayout>(R.id.clPaymentTipIconTobi).visibility =
                View.VISIBLE

            findViewById<ImageView>(R.id.ivPaymentTipIconTobi).visibility =
                View.VISIBLE

            findViewById<ConstraintLayout>(R.id.paymentContainerTips).visibility =
                View.VISIBLE

            // send the payment-done flag as a bill input message
            billViewModel?.apply {
                viewModel?.billInputMessage(
                    paymentRedirectionTemplate.paramPaymentMessages?.onPaymentDoneFlag ?: "",
                    transactionId,
                    true
                )
            }

            Handler().postDelayed({
                billViewModel?.setBillPaymentStatus(false)
            }, 5000L)
        }
    }

    @SuppressLint("ResourceType")
    private fun displayPaymentWebView() {

        clPaymentTemplateMain.apply {

            if (billViewModel != null && !billViewModel.isPaymentDone()) {

                findViewById<TextView>(R.id.tvPaymentRedirectTitle).visibility =
                    View.VISIBLE

                findViewById<ConstraintLayout>(R.id.clPaymentRedirectTitleContainer).visibility =
                    View.VISIBLE

                findViewById<TextView>(R.id.tvPaymentWebViewHeaderTitle).visibility =
                    View.VISIBLE

                findViewById<ConstraintLayout>(R.id.paymentContainerWebView).visibility =
                    View.VISIBLE

                findViewById<ConstraintLayout>(R.id.webViewCardContainer).visibility =
                    View.VISIBLE

                findViewById<ConstraintLayout>(R.id.clWebViewContentContainer).visibility =
                    View.VISIBLE

                paymentRedirectionTemplate.also {
                    findViewById<TextView>(R.id.tvPaymentRedirectTitle).text =
                        it.paramRedirectionText

                    findViewById<TextView>(R.id.tvPaymentWebViewHeaderTitle).text =
                        it.paramPaymentMessages?.paymentRedirectionTitle

                    if (it.paramPaymentInput != null) {
                        findViewById<ProgressBar>(R.id.progressBarPaymentWebViewMain).visibility =
                            View.VISIBLE

                        billViewModel.loadInitialParameters()
                        billViewModel.setAmountToPay(
                            paymentRedirectionTemplate.paramPaymentInput?.paramAmountValue.toString()
                        )
                        billViewModel.onPayBillAction()

                        redirectFocus(findViewById(R.id.clPaymentRedirectTitleContainer))
                    }
                }
            } else {
                findViewById<ConstraintLayout>(R.id.clPaymentWebViewHeaderContainer).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.paymentContainerWebView).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clWebViewContentContainer).visibility =
                    View.GONE

                if (billViewModel != null && !billViewModel.isPaymentAborted()) {
                    displayWebviewFinishedMessage()
                } else {
                    displayWebviewFailureMessage()
                }
            }
        }
    }

}
