package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.annotation.SuppressLint
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import app.core.strings.empty

class PaymentMvaHolder(itemView: View, val billViewModel: ChatbotFeedViewModel?) : RecyclerView.ViewHolder(itemView) {

    lateinit var clPaymentTemplateMain: ConstraintLayout

    lateinit var paymentRedirectionTemplate: ResponsePaymentRedirection

    @SuppressLint("SetTextI18n")
    private fun displayReceipt() {
        with(clPaymentTemplateMain){

            this.findViewById<TextView>(R.id.tvChatbotCardBillPaymentReceiptTitle)
                .apply {
                    text = paymentRedirectionTemplate.paramPaymentMessages?.paymentReceiptTitle ?: String.empty()
                }

            //Error mail format
            this.findViewById<TextView>(R.id.tv_billpayment_error_mail_input_msg)
                .apply {
                    setText(paymentRedirectionTemplate.paramPaymentMessages.paymentWrongEmailFormatMessage)
                }


            //Hint
            this.findViewById<TextView>(R.id.tv_billpayment_error_mail_input_msg)
                .apply {
                    hint = paymentRedirectionTemplate.paramPaymentMessages.paymentEmailFormat
                }


            // Send by email
            val paymentSimpleUserInputSendEmail = this.findViewById<ConstraintLayout>(R.id.clPaymentSimpleUserInputSendEmail)

            if(billViewModel != null && !billViewModel!!.isSendEmailClicked()) {
                paymentSimpleUserInputSendEmail.visibility = View.GONE
            }

            this.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail)
                .apply {
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                        override fun afterTextChanged(s: Editable?) {
                            billViewModel?.apply{
                                onEmailChange(
                                    email = s?.toString() ?: String.empty()
                                )
                            }
                        }

                    })
                }

            if (billViewModel != null && billViewModel!!.hasSavedEmail()){
                val myString = billViewModel!!.savedEmail
                billViewModel!!.setEmailFromSaved(myString)
                val testString = SpannableStringBuilder(myString)
                val emailEditText = findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail)
                emailEditText.setText(testString)
            }

            // Buttons
            this.findViewById<Button>(R.id.btnCardBillPaymentReceiptDetailPositive)
                .apply {
                                        this.text = paymentRedirectionTemplate.paramPaymentMessages?.paymentReceiptYesButton

                    isClickable = false
                    isEnabled = false
                    visibility = View.VISIBLE
                    setOnClickListener (ReceiptYesClickListener(this, paymentSimpleUserInputSendEmail, this@PaymentMvaHolder))
                }

            this.findViewById<Button>(R.id.btnCardBillPaymentReceiptDetailNegative)
                .apply {
                                        this.text = paymentRedirectionTemplate.paramPaymentMessages?.paymentReceiptNoButton

                    visibility = View.VISIBLE
                    setOnClickListener (ReceiptNoClickListener(this, paymentSimpleUserInputSendEmail, this@PaymentMvaHolder))
                }

            //Edit
            this.findViewById<ImageView>(R.id.imgChatbotBillPaymentCardImageEdit)
                .apply {
                    setOnClickListener (EditEmailClickListener(clPaymentTemplateMain, this@PaymentMvaHolder))
                }




            // Show

            this.findViewById<ConstraintLayout>(R.id.paymentContainerEmail).apply { visibility = View.VISIBLE }

            this.findViewById<TextView>(R.id.tvChatbotCardBillPaymentReceiptTitle).apply{ visibility = View.VISIBLE }
            this.findViewById<ConstraintLayout>(R.id.clChatbotBillPaymentInputEmailContainer).apply{ visibility = View.VISIBLE }
            this.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).apply{ visibility = View.VISIBLE }
            this.findViewById<Button>(R.id.btnCardBillPaymentReceiptDetailPositive).apply{ visibility = View.VISIBLE }
            this.findViewById<Button>(R.id.btnCardBillPaymentReceiptDetailNegative).apply{ visibility = View.VISIBLE }


            if(billViewModel != null
                && billViewModel!!.isSendEmailClicked()){

                //displaying if the receipt has been sent or not
                billViewModel!!.getReceiptResultFeedback()?.apply {
                    displayReceiptSentMessage(this)
                }

            } else {
                this.findViewById<ConstraintLayout>(R.id.paymentContainerEmail).apply {

                    redirectFocus(this)
                }
            }


        }
    }

    private fun displaySaveCreditCard() {
        with(clPaymentTemplateMain){

            // Show
            this.findViewById<ConstraintLayout>(R.id.paymentContainerSaveCard).apply { visibility = View.VISIBLE }
            this.findViewById<ConstraintLayout>(R.id.clChatbotCardButtonsTitle).apply { visibility = View.VISIBLE }
            this.findViewById<TextView>(R.id.tvChatbotCardButtonsTitle).apply { visibility = View.VISIBLE }

            val savedCardDecision =
                this.findViewById<ConstraintLayout>(R.id.clPaymentSimpleUserInputSaveCard)
            val tvPaymentSimpleUserInputSaveCard =
                this.findViewById<TextView>(R.id.tvPaymentSimpleUserInputSaveCard)

            savedCardDecision.visibility = View.GONE

            val btnsSaveCardContainer =
                this.findViewById<ConstraintLayout>(R.id.clChatbotCardButtonsContainer)
            btnsSaveCardContainer.visibility = View.VISIBLE

            paymentRedirectionTemplate.paramPaymentMessages?.apply {

                findViewById<TextView>(R.id.tvChatbotCardButtonsTitle).apply {
                    text = paymentWantToSaveTheCard
                }

                findViewById<Button>(R.id.btnChatbotSaveCreditPositive).apply {
                    text = paymentSaveCardYesButton
                }
                findViewById<Button>(R.id.btnChatbotSaveCreditPositive).apply {
                    visibility = View.VISIBLE
                }
                findViewById<Button>(R.id.btnChatbotSaveCreditNegative).apply {
                    text = paymentSaveCardNoButton
                }
                findViewById<Button>(R.id.btnChatbotSaveCreditNegative).apply {
                    visibility = View.VISIBLE
                }
            }

            if (billViewModel != null && billViewModel!!.isSaveCardDecisionClicked()) {

                tvPaymentSimpleUserInputSaveCard.text = billViewModel?.getDecisionText()
                tvPaymentSimpleUserInputSaveCard.visibility= View.VISIBLE
                savedCardDecision.visibility = View.VISIBLE
            }
            else{
                this.findViewById<Button>(R.id.btnChatbotSaveCreditPositive).apply {
                    setOnClickListener(
                        SaveCardYesClickListener(
                            clPaymentTemplateMain,
                            tvPaymentSimpleUserInputSaveCard,
                            savedCardDecision,
                            this@PaymentMvaHolder
                        )
                    )
                }

                this.findViewById<Button>(R.id.btnChatbotSaveCreditNegative).apply {
                    setOnClickListener(
                        SaveCardNoClickListener(
                            clPaymentTemplateMain,
                            tvPaymentSimpleUserInputSaveCard,
                            savedCardDecision,
                            this@PaymentMvaHolder
                        )
                    )
                }
            }

            if (billViewModel != null && !billViewModel!!.isSaveCardDecisionClicked()) {
                this.findViewById<ConstraintLayout>(R.id.clChatbotCardButtonsContainer).apply {
                    redirectFocus(this)
                }
            }
        }
    }

}
