/*
 * Drives one chatbot feed item that takes the user through paying a bill inside the chat: a list
 * of saved cards, the chosen card, the payment gateway page in an embedded WebView, the result, an
 * offer to save or replace a card, tips and an e-mailed receipt. bind() reads the item's payment
 * payload, resets the template when the item is the newest one, configures the WebView, subscribes
 * to the ChatbotFeedViewModel's LiveData and asks it for the cards. From then on, most steps run
 * when one of those LiveData values fires and calls one display method here. Progress is kept as
 * flags in that view model, such as card recycler stage, payment done, finished message displayed
 * and decision clicked, so a later bind shows the steps already reached without repeating their
 * focus moves, delays or messages. Later steps are scheduled with Handler posts of 700 ms or 5 s,
 * and redirectFocus moves accessibility focus to each newly shown part.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import qa.vodafone.myvodafone.domain.entity.ChatbotSendReceiptState
import android.annotation.TargetApi
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.LinearLayout
import androidx.annotation.WorkerThread
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import java.util.Calendar
import java.util.Date
import qa.vodafone.myvodafone.BuildConfig
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedFragment
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import app.util.AppConfig as AppConfigHolder
import app.core.strings.empty
import android.os.Handler
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.Type
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.PaymentMessages
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import qa.vodafone.myvodafone.presentation.bill.adaper.ReplacementCardsRecyclerView
import android.annotation.SuppressLint
import android.widget.ImageView
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotPaymentFeedback
import android.text.Editable
import android.text.TextWatcher
import app.bill.adapter.PaymentCardRecyclerObject
import app.core.strings.getAndParseHtmlOrKey
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import app.core.strings.getValueOrKey

/**
 * One holder per payment bubble; viewModel handles the chat feed and input area, billViewModel
 * holds the payment state, and lifecycleOwner is the owner every LiveData observer in this holder
 * is registered and removed under.
 */
class PaymentMvaHolder(
    itemView: View,
    val viewModel: TobiViewModel?,
    val billViewModel: ChatbotFeedViewModel?,
    private val lifecycleOwner: LifecycleOwner,
    private val activity: FragmentActivity?,
    val chatbotFeedFragment: ChatbotFeedFragment
) : RecyclerView.ViewHolder(itemView) {



    /**
     * Application-wide context, used for the font assets and the input method service, so nothing
     * here depends on the holder's view context.
     */
    private val applicationContext = MyVodafoneApp.getContext()
    /**
     * Regular font, loaded once per holder at construction; only the card list title uses it.
     */
    private val typeCustomRegular = Typeface.createFromAsset(
        applicationContext?.assets,
        "fontAssets/vdf_regular.ttf"
    )

    /**
     * String table used to resolve localized keys for the SSL error dialog and the card list
     * title.
     */
    private val stringRes = AppConfigHolder.getStrings()
    /**
     * Set from the post's payload on each bind; every display method reads its texts from it, so
     * none of them may run before bind().
     */
    private lateinit var paymentRedirectionTemplate: ResponsePaymentRedirection
    /**
     * The root ConstraintLayout of the payment template; the show and hide steps look up its
     * children by id.
     */
    private lateinit var clPaymentTemplateMain: ConstraintLayout
    /**
     * Holds the WebView once a gateway page has finished loading and serves only as a marker:
     * while it is non-null, loadUrl and loadBlank do nothing, so the page that is already loaded
     * is not replaced.
     */
    private var webViewSavedState : WebView? = null

    /**
     * Order matters: the fonts, input method manager, payload and template root must all be set
     * before any observer can call a display method, because those methods read them without
     * checks.
     */
    fun bind(post: ChatbotPostFeed, position: Int) {
        loadCustomTypeFaces()
        // Kept for showKeyBoardWithFocus; before the first bind imm is null and no keyboard is
        // shown.
        imm =
            applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The payload is cast without a check, so a post of any other payload type throws
        // ClassCastException here.
        this.paymentRedirectionTemplate = post.postPayload as ResponsePaymentRedirection
        this.clPaymentTemplateMain = itemView.findViewById(R.id.llChatbotBillPaymentTemplate)

        // billViewModel must be non-null here, because the !! throws otherwise; a user with no
        // login gets the whole item collapsed and no observers are set up.
        if (!billViewModel?.hasLogin!!) {
            itemView.visibility = View.GONE
            return
        }

        /** main Purpose of using this condition -> to show LAST template in the feed and UnBlock the edit Text even the
         * it's having the blocking state */
        if (viewModel?.isViewInLastPositionOnFeed(position) == true) {
            // Resets the template only when the card recycler stage has not begun. If the newest
            // item is bound again while the user is already picking a card or paying, the reset is
            // skipped and the shown steps stay visible. billViewModel must be non-null, since !!
            // throws otherwise.
            if (!billViewModel?.isCardRecyclerStage()!!) {
                /** Make sure the template is visible   */
                clPaymentTemplateMain.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).text =
                    SpannableStringBuilder(String.empty())
                // The e-mail field may still be disabled by blockEmailEditText from the previous
                // payment that used this recycled view.
                unBlockEmailEditText()
                // a new payment (on a card view recycled from the last one too): no card picked, no gateway page loaded
                clPaymentTemplateMain.findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).resetCardClicked()
                // Clearing the page marker lets loadUrl and loadBlank act again for the new
                // payment.
                webViewSavedState = null
                // All steps start hidden; each one is shown again only when its LiveData fires.
                clPaymentTemplateMain.children.forEach {
                    it.visibility = View.GONE
                }
                // The root is made visible in case an earlier bind as a non-last item left it in
                // another state.
                clPaymentTemplateMain.visibility = View.VISIBLE
            }
        } else {
            // An older item in the feed keeps its root but hides every step and registers no
            // observers, so only the last item follows the payment.
            clPaymentTemplateMain.children.forEach {
                it.visibility = View.GONE
            }
            return
        }
        // The WebView clients are set before the observers, so a URL delivered at once to
        // urlToNavigate loads with JavaScript and the callbacks already set.
        setupWebViewUI()
        setupObserver()
        // The view model receives the payment input and messages before getPaymentCards is called,
        // so the later steps can read them.
        billViewModel?.paymentData = paymentRedirectionTemplate.paramPaymentInput
        billViewModel?.paymentMessages = paymentRedirectionTemplate.paramPaymentMessages
        // Starts the flow: the cards arrive through paymentCards and reach
        // setupListOfSavedPayments.
        billViewModel?.getPaymentCards()
        // Hides the chat input while the payment bubble is active; closeKeyboard and the
        // external-card branch in onCardSelect turn it back on.
        viewModel?.userInputAreaVisibility(false)
    }




    /**
     * Shows the replace-card step; pair.first is appended to a masked prefix, and pair.second is
     * the list of cards the user may replace.
     */
    private fun displayReplaceCard(pair: Pair<String, List<PaymentCardResponse>>) {
        // For example, pair.first "1234" gives "**** **** **** 1234".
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
            // Once the replace button has been pressed, both buttons stay disabled on every later
            // display, so the replacement cannot be sent twice or cancelled afterwards.
            if (billViewModel?.isReplaceBtnClicked() == true) {
                (findViewById(R.id.btnPaymentSaveCardsReplace) as Button).apply { isEnabled = false }
                (findViewById(R.id.btnPaymentCancelCardsReplace) as Button).apply {
                    isEnabled = false
                }
            } else {
                (findViewById(R.id.btnPaymentSaveCardsReplace) as Button).apply {
                    // Replace is enabled only after a card in the replacement list has been
                    // clicked; the clickedCard observer below enables it on the first click.
                    isEnabled = clPaymentTemplateMain.findViewById<ReplacementCardsRecyclerView>(R.id.rcPaymentReplaceCards).isCardClidked
                }
                (findViewById(R.id.btnPaymentSaveCardsReplace) as Button).apply {
                    setOnClickListener {

                        // The flag is set before onReplaceClick, so a second tap arriving before
                        // the view model answers is ignored.
                        if (billViewModel != null && !billViewModel.isReplaceBtnClicked()) {
                            billViewModel.setReplaceBtnClicked(true)
                            billViewModel.onReplaceClick(false)
                        }


                    }


                }
                (findViewById(R.id.btnPaymentCancelCardsReplace) as Button).apply {
                    // Cancel sends the masked number shown in the info label through
                    // onReplaceClickResult.
                    setOnClickListener {

                        // The label is read again at click time; it holds the string built from
                        // pair.first above.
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
            if (clPaymentTemplateMain.findViewById<ReplacementCardsRecyclerView>(R.id.rcPaymentReplaceCards).isCardClidked) {
                return
            }
            (findViewById(R.id.rcPaymentReplaceCards) as ReplacementCardsRecyclerView?).apply {


                // Fills the replacement list with the cards from pair.second; this runs only while
                // no card in that list has been clicked.
                this?.setupPaymentCardList(displayMode)
                // Each click in the replacement list stores the chosen card in the view model and
                // enables the replace button.
                this?.clickedCard?.observe(lifecycleOwner, Observer { clickedCard ->
                    billViewModel?.setSelectedCardToReplace(clickedCard)
                    clPaymentTemplateMain.findViewById<Button>(R.id.btnPaymentSaveCardsReplace).isEnabled = true
                })

            }

            // Focus moves to the replace title only the first time this step is shown; the view
            // model flag stops it from moving again on later displays.
            if (billViewModel != null && !billViewModel.isReplaceCardClicked()) {
                billViewModel.setReplaceCardClicked(true)
                redirectFocus(clPaymentTemplateMain.findViewById(R.id.tvPaymentReplaceCard))
            }
        }
    }


    /**
     * Normalizes a card number before handing it to the view model.
     */
    fun onReplaceClickResult(number: String) {
        // Removes dashes and spaces: "**** **** **** 1234" becomes "************1234".
        val numberString = number.replace("-", "").replace(" ", "")
        billViewModel?.setReplaceCardNum(numberString)
    }


    /**
     * Runs when the view model reports the chosen card; pair.second is the card's position, or -1
     * when the event carried none.
     */
    private fun onCardSelect(pair: Pair<CreditCardHolder, Int>) {
        // An aborted payment never opens the gateway; the failure message is shown instead.
        if (billViewModel != null && billViewModel.isPaymentAborted()) {
            displayWebviewFailureMessage()
            return
        }

        // EXTERNAL cards leave the chat flow: their destination URL is opened outside the bubble,
        // and the chat input comes back since no gateway step follows. A null URL is passed as an
        // empty string.
        if (pair.first.type == Type.EXTERNAL) {
            viewModel?.openExternalUrl(pair.first.destinationURL ?: "")
            viewModel?.userInputAreaVisibility(true)
        } else {
            clPaymentTemplateMain.apply {
                (findViewById(R.id.clPaymentSimpleUserInputCardType) as ViewGroup).apply {
                    visibility = View.VISIBLE
                }
                // The confirmation text for the chosen card comes from the view model and is shown
                // as the user's reply in the bubble.
                val cardTypeMessage = billViewModel?.getCardTypeMessage(pair.first)
                (findViewById(R.id.tvPaymentSimpleUserInputCardType) as TextView).apply {
                    text = cardTypeMessage
                }
                (findViewById<TextView>(R.id.tvPaymentSimpleUserInputCardType)).requestFocus()
                redirectFocus((findViewById(R.id.clPaymentSimpleUserInputCardType) as ConstraintLayout))
            }

            // The gateway step starts 700 ms later, after the card-type reply has been shown and
            // focused.
            Handler().postDelayed({
                displayPaymentWebView()
            }, 700)

        }
    }


    /**
     * Shows the progress bar while loading and hides it otherwise; the WebView is made visible in
     * both cases.
     */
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


    /**
     * Posts the form data in pair.second to the URL in pair.first as an HTTP POST inside the
     * payment WebView.
     */
    private fun loadUrl(pair: Pair<String, ByteArray>) {
        // Once a page has finished loading, this returns early, so a URL that urlToNavigate
        // delivers again after a rebind does not reload the gateway and drop the user's place in
        // it.
        if (webViewSavedState != null) return

        clPaymentTemplateMain.apply {
            (findViewById(R.id.paymentWebViewContentMain) as WebView).apply {
                postUrl(pair.first, pair.second)
            }
        }
    }

    /**
     * Handles the gateway's result. Payment done is set first, so a later displayPaymentWebView
     * takes its finished branch instead of starting a new payment.
     */
    private fun onWebViewPaymentFinished(isPaymentSuccessful: Boolean) {
        billViewModel?.setPaymentDone(true)

        // For an aborted payment, only the WebView content is hidden; no message or delayed step
        // follows here.
        if (billViewModel != null && billViewModel.isPaymentAborted()) {
            val clWebViewLoadingTV: ViewGroup =
                clPaymentTemplateMain.findViewById(R.id.clWebViewContentContainer)
            clWebViewLoadingTV.visibility = View.GONE
        } else {


            // On success the card list is locked, and the WebView is hidden and stops loading, so
            // the gateway cannot start a second page.
            if (isPaymentSuccessful) {
                (clPaymentTemplateMain.findViewById(R.id.rvChatbotPaymentCards) as PaymentCardsRecyclerView).apply {
                    isEnabled(false)
                }
                val clWebViewLoadingTV: ViewGroup =
                    clPaymentTemplateMain.findViewById(R.id.clWebViewContentContainer)
                clWebViewLoadingTV.visibility = View.GONE
                val clWebViewLoadingTVnxt: WebView =
                    clPaymentTemplateMain.findViewById(R.id.paymentWebViewContentMain)
                clWebViewLoadingTVnxt.visibility = View.GONE
                clPaymentTemplateMain.findViewById<WebView>(R.id.paymentWebViewContentMain)
                    .stopLoading()

                // The finished message, and through it the receipt and the card step, appear 700
                // ms after the WebView is hidden.
                var displayPaymentSuccessfulTimer = Handler()
                displayPaymentSuccessfulTimer.postDelayed(Runnable {
                    displayWebviewFinishedMessage()
                }, 700)
            } else {

                // On failure, the message is shown at once: displayWebviewFinishedMessage turns to
                // the failure text because isPaymentSuccess is false.
                var clPaymentRejectTimer = Handler()
                val clWebViewLoadingTV: ViewGroup =
                    clPaymentTemplateMain.findViewById(R.id.clWebViewContentContainer)
                clWebViewLoadingTV.visibility = View.GONE
                displayWebviewFinishedMessage()
                // Five seconds later, the bill payment status is reset to false in the view model.
                clPaymentRejectTimer.postDelayed(Runnable {
                    billViewModel?.setBillPaymentStatus(false)
                }, 5000)


            }
        }
    }





    /**
     * Reloaded on each bind by loadCustomTypeFaces; the title styling in the finished, failure and
     * tips steps reads it, so they throw if they run before a bind.
     */
    lateinit var typeCustomBold: Typeface

    /**
     * Clears focus in the feed's list and shows the chat input area again.
     */
    fun closeKeyboard() {
        viewModel?.onClearRecyclerFocus()
        viewModel?.userInputAreaVisibility(true)
    }

    /**
     * Shows the tips step after the save-card decision and then sends the payment-done flag to the
     * chat.
     */
    private fun displayPaymentFeedback(feedbackPayload: ChatbotPaymentFeedback) {

        clPaymentTemplateMain.apply {

            findViewById<TextView>(R.id.tvPaymentTipHeader).text =
                paymentRedirectionTemplate.paramPaymentMessages.paymentTipTitle
            findViewById<TextView>(R.id.tvPaymentTipHeader).typeface =
                typeCustomBold

            findViewById<TextView>(R.id.tvPaymentTipOne).text =
                feedbackPayload.textTipOne.toString()
            // Each tip line is shown only when its text is non-empty; for example, one empty and
            // two filled tips show two lines.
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

            // The attached message box appears only for a non-empty message, and its icon only
            // when isSuccessMessage is exactly true; a null flag hides the icon.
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
                    getTransactionId(),
                    true
                )
            }

            // Five seconds after the tips are shown, the bill payment status is reset to false in
            // the view model.
            Handler().postDelayed({
                billViewModel?.setBillPaymentStatus(false)
            }, 5000L)
        }
    }

    /**
     * Opens the gateway step, or shows the outcome when the payment has already finished.
     */
    @SuppressLint("ResourceType")
    private fun displayPaymentWebView() {

        clPaymentTemplateMain.apply {

            // A null billViewModel takes the finished branch, as does a payment marked done.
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

                    // The payment is started only when the payload has payment input; without it
                    // the step shows titles but nothing loads.
                    if (it.paramPaymentInput != null) {
                        findViewById<ProgressBar>(R.id.progressBarPaymentWebViewMain).visibility =
                            View.VISIBLE

                        // Parameters are loaded and the amount set before onPayBillAction, which
                        // leads to a URL on urlToNavigate and so to loadUrl.
                        billViewModel.loadInitialParameters()
                        billViewModel.setAmountToPay(
                            paymentRedirectionTemplate.paramPaymentInput?.paramAmountValue.toString()
                        )
                        billViewModel.onPayBillAction()

                        redirectFocus(findViewById(R.id.clPaymentRedirectTitleContainer))
                    }
                }
            } else {
                // Finished branch: the header and container are shown but the WebView content
                // stays hidden, so no gateway page appears.
                findViewById<ConstraintLayout>(R.id.clPaymentWebViewHeaderContainer).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.paymentContainerWebView).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clWebViewContentContainer).visibility =
                    View.GONE

                // A null billViewModel falls to the failure message here.
                if (billViewModel != null && !billViewModel.isPaymentAborted()) {
                    displayWebviewFinishedMessage()
                } else {
                    displayWebviewFailureMessage()
                }
            }
        }
    }







    /**
     * Shows the receipt step. When the user has already chosen to send the receipt by e-mail, the
     * last send result is shown again instead of moving focus to the input.
     */
    @SuppressLint("SetTextI18n")
    fun displayReceipt() {
        with(clPaymentTemplateMain){

            // The receipt title falls back to an empty string when no messages are present.
            this.findViewById<TextView>(R.id.tvChatbotCardBillPaymentReceiptTitle)
                .apply {
                    text = paymentRedirectionTemplate.paramPaymentMessages?.paymentReceiptTitle ?: String.empty()
                }

            //Error mail format
            this.findViewById<TextView>(R.id.tv_billpayment_error_mail_input_msg)
                .apply {
                    // Both the wrong-format message and the expected-format hint are put on the
                    // same error TextView.
                    setText(paymentRedirectionTemplate.paramPaymentMessages.paymentWrongEmailFormatMessage)
                }


            //Hint
            this.findViewById<TextView>(R.id.tv_billpayment_error_mail_input_msg)
                .apply {
                    hint = paymentRedirectionTemplate.paramPaymentMessages.paymentEmailFormat
                }


            // Send by email
            val paymentSimpleUserInputSendEmail = this.findViewById<ConstraintLayout>(R.id.clPaymentSimpleUserInputSendEmail)

            // The send result row stays hidden until the send-email button has been clicked.
            if(billViewModel != null && !billViewModel!!.isSendEmailClicked()) {
                paymentSimpleUserInputSendEmail.visibility = View.GONE
            }

            this.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail)
                .apply {
                    // Every edit of the e-mail field goes to the view model, which decides through
                    // submitButtonEnable whether the positive button is enabled.
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                        // A null Editable is sent as an empty string.
                        override fun afterTextChanged(s: Editable?) {
                            billViewModel?.apply{
                                onEmailChange(
                                    email = s?.toString() ?: String.empty()
                                )
                            }
                        }

                    })
                }

            // A saved e-mail is first stored in the view model and then written into the field;
            // setText also fires the TextWatcher, so onEmailChange receives it too.
            if (billViewModel != null && billViewModel!!.hasSavedEmail()){
                val myString = billViewModel!!.getSavedEmail().orEmpty()
                billViewModel!!.setEmailFromSaved(myString)
                val testString = SpannableStringBuilder(myString)
                val emailEditText = findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail)
                emailEditText.setText(testString)
            }

            // Buttons
            this.findViewById<Button>(R.id.btnCardBillPaymentReceiptDetailPositive)
                .apply {
                                        this.text = paymentRedirectionTemplate.paramPaymentMessages?.paymentReceiptYesButton

                    // The send button starts disabled and becomes enabled only through the
                    // submitButtonEnable observer.
                    isClickable = false
                    isEnabled = false
                    visibility = View.VISIBLE
                    // The listener gets the button, the send result row and this holder.
                    setOnClickListener (SendEmailClickListener(this, paymentSimpleUserInputSendEmail, this@PaymentMvaHolder))
                }

            this.findViewById<Button>(R.id.btnCardBillPaymentReceiptDetailNegative)
                .apply {
                                        this.text = paymentRedirectionTemplate.paramPaymentMessages?.paymentReceiptNoButton

                    visibility = View.VISIBLE
                    // The negative button's listener gets the same views as the positive one.
                    setOnClickListener (SendReceiptClickListener(this, paymentSimpleUserInputSendEmail, this@PaymentMvaHolder))
                }

            //Edit
            this.findViewById<ImageView>(R.id.imgChatbotBillPaymentCardImageEdit)
                .apply {
                    // The edit icon's listener gets the template root and this holder.
                    setOnClickListener (EmailEditClickListener(clPaymentTemplateMain, this@PaymentMvaHolder))
                }




            // Show

            this.findViewById<ConstraintLayout>(R.id.paymentContainerEmail).apply { visibility = View.VISIBLE }

            this.findViewById<TextView>(R.id.tvChatbotCardBillPaymentReceiptTitle).apply{ visibility = View.VISIBLE }
            this.findViewById<ConstraintLayout>(R.id.clChatbotBillPaymentInputEmailContainer).apply{ visibility = View.VISIBLE }
            this.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).apply{ visibility = View.VISIBLE }
            this.findViewById<Button>(R.id.btnCardBillPaymentReceiptDetailPositive).apply{ visibility = View.VISIBLE }
            this.findViewById<Button>(R.id.btnCardBillPaymentReceiptDetailNegative).apply{ visibility = View.VISIBLE }


            // After a send, the stored receipt result is shown again, so a rebind keeps the sent
            // or failed message; a null result shows nothing.
            if(billViewModel != null
                && billViewModel!!.isSendEmailClicked()){

                //displaying if the receipt has been sent or not
                billViewModel!!.getReceiptResultFeedback()?.apply {
                    displayReceiptSentMessage(this)
                }

            } else {
                // Before any send, focus moves to the e-mail container so the input is announced.
                this.findViewById<ConstraintLayout>(R.id.paymentContainerEmail).apply {

                    redirectFocus(this)
                }
            }


        }
    }

    /**
     * Offers to save the card used for the payment; it runs only after a successful payment with a
     * card of type CREDIT.
     */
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

            // The user's earlier decision row starts hidden and is shown below only if a decision
            // was already clicked.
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

            // After a decision, the buttons stay visible but no listeners are attached here, and
            // the chosen answer is shown from getDecisionText.
            if (billViewModel != null && billViewModel!!.isSaveCardDecisionClicked()) {

                tvPaymentSimpleUserInputSaveCard.text = billViewModel?.getDecisionText()
                tvPaymentSimpleUserInputSaveCard.visibility= View.VISIBLE
                savedCardDecision.visibility = View.VISIBLE
            }
            else{
                // The two buttons get listeners that receive the template root, the decision text
                // and its row, and this holder.
                this.findViewById<Button>(R.id.btnChatbotSaveCreditPositive).apply {
                    setOnClickListener(
                        SaveCardNegativeClickListener(
                            clPaymentTemplateMain,
                            tvPaymentSimpleUserInputSaveCard,
                            savedCardDecision,
                            this@PaymentMvaHolder
                        )
                    )
                }

                this.findViewById<Button>(R.id.btnChatbotSaveCreditNegative).apply {
                    setOnClickListener(
                        SaveCardPositiveClickListener(
                            clPaymentTemplateMain,
                            tvPaymentSimpleUserInputSaveCard,
                            savedCardDecision,
                            this@PaymentMvaHolder
                        )
                    )
                }
            }

            // Focus moves to the buttons only while no decision has been made.
            if (billViewModel != null && !billViewModel!!.isSaveCardDecisionClicked()) {
                this.findViewById<ConstraintLayout>(R.id.clChatbotCardButtonsContainer).apply {
                    redirectFocus(this)
                }
            }
        }
    }








    /**
     * Shows the saved-card list and turns a card click into the selected card type in the view
     * model.
     */
    private fun setupListOfSavedPayments(listOfSavedPaymentMethods: List<PaymentCardResponse>) {

        // Wraps the response list in the object the recycler's setupPaymentCardList accepts.
        val paymentMethods = PaymentCardRecyclerObject(listOfSavedPaymentMethods)

        clPaymentTemplateMain.apply {
            findViewById<ConstraintLayout>(R.id.paymentContainerCardsList).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvChatbotPaymentTitleCardsLarge).visibility = View.VISIBLE
            findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).visibility = View.VISIBLE
            // The list is enabled only while the finished message has not been displayed; a null
            // billViewModel makes the comparison false, so the list is disabled.
            findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards)
                .isEnabled(billViewModel?.isWebviewFineshedMessageDisplayed() == false)

            paymentRedirectionTemplate.let { paymentRedirectionTemplate ->

                findViewById<TextView>(R.id.tvChatbotPaymentTitleCardsLarge).apply {
                    //Set redirect text
                    text = stringRes.getAndParseHtmlOrKey(paymentRedirectionTemplate.paramRedirectionText.toString())
                    // The redirect text is looked up as a key and parsed as HTML when found.
                    typeface = typeCustomRegular
                }

                //Setup the cards recycler view
                if (billViewModel?.isPaymentCardSelected() == true) {


                    //Directly set the already selected card
                    val selectedCardHolder = findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).clickedCard.value
                    // On a rebind after a card was picked, the recycler's last clicked card and
                    // position are sent to the view model again instead of rebuilding the list;
                    // nothing is sent when the recycler holds no clicked card.
                    if (selectedCardHolder != null) {
                        billViewModel?.setSelectedCardType(selectedCardHolder,
                            findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).selectedPosition)
                    }
                } else {

                    //Show the card list and follow the clicked card
                    findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).run {
                        // Fills the list; clicks then come through chatbotClickedCard as events.
                        setupPaymentCardList(paymentMethods)
                        // Events already handled are skipped, so observing again does not select
                        // the card a second time.
                        chatbotClickedCard?.observe(lifecycleOwner, Observer { event ->
                            if (event.markHandled()) return@Observer
                            val cardHolder = event.peekContent()
                            // The position is the card's index in alSavedCards, or -1 when the
                            // card is not in it.
                            selectedPosition = alSavedCards.indexOf(cardHolder)
                            // The index is also written into the payload, so the template carries
                            // the chosen card.
                            paymentRedirectionTemplate.paramSelectedCardIndex = alSavedCards.indexOf(cardHolder)
                            billViewModel?.setPaymentCardPosition(selectedPosition!!)
                            billViewModel?.setSelectedCardType(cardHolder, selectedPosition)
                        })
                    }

                    // Sets the stage flag and moves focus once; the same flag makes bind skip its
                    // reset while the card step is active.
                    if (billViewModel?.isCardRecyclerStage() == false) {
                        billViewModel?.setCardRecyclerStage(true)
                        redirectFocus(findViewById<TextView>(R.id.tvChatbotPaymentTitleCardsLarge))
                    }
                }
            }
        }
    }






    /**
     * Input method manager taken in bind; showKeyBoardWithFocus uses it.
     */
    private var imm: InputMethodManager? = null

    /**
     * Setting up WebView UI with the processing URLs
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebViewUI() {
        // Configures the payment WebView and its clients; bind calls this on every bind, so the
        // clients are replaced each time.
        val webService = clPaymentTemplateMain.findViewById<WebView>(R.id.paymentWebViewContentMain)
        //Defining WebView configuration
        with(webService.settings) {
            // Overview mode with wide viewport off lays the gateway page out at the view's own
            // width.
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = false
            // The gateway pages need JavaScript and DOM storage; pages may also open windows from
            // scripts.
            setJavaScriptEnabled(true)
            domStorageEnabled = true
        }

        // Routes the page's alert, confirm and prompt calls to native dialogs on the hosting
        // activity.
        clPaymentTemplateMain.findViewById<WebView>(R.id.paymentWebViewContentMain).webChromeClient =
            object : WebChromeClient() {
                // Shows a dialog with no title and no outside dismissal: OK confirms the
                // JavaScript result, and Cancel cancels it.
                private fun overrideDialog(message: String, result: JsResult): Boolean {
                    // With a null activity no dialog is built, yet true is still returned, so the
                    // page's call gets neither confirm nor cancel.
                    activity?.let {
                        val builder: androidx.appcompat.app.AlertDialog.Builder =
                            androidx.appcompat.app.AlertDialog.Builder(it)
                        with(builder) {
                            setTitle(String.empty())
                            setMessage(message)
                            setCancelable(false)
                            // OK dismisses the dialog before confirming.
                            setPositiveButton(
                                android.R.string.ok,
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        dialog?.dismiss()
                                        result.confirm()
                                    }
                                })

                            // For a prompt, Cancel cancels it and OK confirms it with no entered
                            // value, because the dialog has no input field.
                            setNegativeButton(
                                android.R.string.cancel,
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        result.cancel()
                                    }
                                })
                            create().show()
                        }
                    }

                    // Returning true tells the WebView the dialog is handled here, so it shows
                    // none of its own.
                    return true
                }

                override fun onJsAlert(
                    view: WebView,
                    url: String,
                    message: String,
                    result: JsResult
                ): Boolean {
                    return overrideDialog(message, result)
                }

                override fun onJsConfirm(
                    view: WebView,
                    url: String,
                    message: String,
                    result: JsResult
                ): Boolean {
                    return overrideDialog(message, result)
                }

                // Prompts reuse the same dialog, so the default value is never shown.
                override fun onJsPrompt(
                    view: WebView,
                    url: String,
                    message: String,
                    defaultValue: String,
                    result: JsPromptResult
                ): Boolean {
                    return overrideDialog(message, result)
                }
            }
        clPaymentTemplateMain.findViewById<WebView>(R.id.paymentWebViewContentMain).webViewClient =
            object : WebViewClient() {
                // Reports page starts to the view model for its loading state.
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    billViewModel?.onPageStarted()
                    super.onPageStarted(view, url, favicon)
                }

                // Reports the finished page and stores the WebView, which stops loadUrl and
                // loadBlank from replacing this page.
                override fun onPageFinished(view: WebView, url: String) {
                    billViewModel?.onPageFinished()
                    webViewSavedState = view
                    super.onPageFinished(view, url)
                }

                // Every navigation the page starts is reported to onProcessResult, where the view
                // model can spot the gateway's result URL.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    billViewModel?.onPageStarted()
                    billViewModel?.onProcessResult(url)
                    // Returning false lets the WebView load the URL itself.
                    return false
                }

                // Shows an SSL error dialog with a localized message for the error type.
                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    // Known error types map to their own string keys; any other error type uses
                    // the general error key.
                    val message =
                        when (error.primaryError) {
                            SslError.SSL_UNTRUSTED -> stringRes.getValueOrKey("SslError.SSL_UNTRUSTED")
                            SslError.SSL_EXPIRED -> stringRes.getValueOrKey("SslError.SSL_EXPIRED")
                            SslError.SSL_IDMISMATCH -> stringRes.getValueOrKey("SslError.SSL_IDMISMATCH")
                            SslError.SSL_NOTYETVALID -> stringRes.getValueOrKey("SslError.SSL_NOTYETVALID")
                            else -> stringRes.getValueOrKey("general.error_info")
                        }

                    // The WebViewClient default behaviour cancels the load, so the page with the
                    // certificate error is not shown.
                    super.onReceivedSslError(view, handler, error)

                    // activity must be non-null here, because !! throws otherwise.
                    val builder = AlertDialog.Builder(activity!!)
                    with(builder) {
                        setTitle(stringRes.getValueOrKey("SslError.title"))
                        setMessage(message)
                        setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    }
                    val dialog = builder.create()
                    dialog.show()
                }
            }
    }

    /**
     * Disables editing of the e-mail input and its edit icon
     */
    fun blockEmailEditText() {
        // Makes the e-mail container, the field and its edit icon unclickable and disables the
        // field; unBlockEmailEditText undoes each of these.
        with(clPaymentTemplateMain) {
            findViewById<ConstraintLayout>(R.id.clChatbotBillPaymentInputEmailContainer).isClickable = false
            findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).isClickable = false
            findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).isEnabled = false
            findViewById<ImageView>(R.id.imgChatbotBillPaymentCardImageEdit).isClickable = false
        }
    }

    /**
     * Force keyboard display to the input field
     */
    fun showKeyBoardWithFocus(edText: EditText) {
        // Focus is requested before forcing the keyboard, so the typed text goes into this field.
        edText.findFocus()
        edText.requestFocus()
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; nothing happens when
        // imm is still null.
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }






    // Makes the email input of the payment template editable again.
    fun unBlockEmailEditText(){
        // bind calls this for a new payment, so a field blocked in the last payment can be typed
        // in again.
        clPaymentTemplateMain.run {
            findViewById<ConstraintLayout>(R.id.clChatbotBillPaymentInputEmailContainer).isClickable = true

            findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).isClickable = true
            findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).isEnabled = true

            findViewById<ImageView>(R.id.imgChatbotBillPaymentCardImageEdit).isClickable = true
        }

    }

    companion object



    /**
     * Follows the payment as the view model reports it: the saved cards, the chosen card, the gateway's page and
     * its loading, the gateway's result, the card saving, the card to replace and the e-mailed receipt.
     */
    private fun setupObserver() {
        // Without a billViewModel no step is observed, and the bubble stays at what bind showed.
        val payment = billViewModel ?: return
        // only the newest payment card follows the payment: the observers of a card bound before are dropped
        listOf(payment.paymentCards, payment.selectedCard, payment.navigateOnSuccess, payment.navigateOnFailed, payment.urlToNavigate, payment.isLoading,
            payment.paymentStatus, payment.onSaveCardFeedback, payment.openReplaceCard, payment.sendReceiptResult, payment.webviewBlank,
            payment.submitButtonEnable).forEach { it.removeObservers(lifecycleOwner) }
        // A new card list is drawn each time one arrives.
        payment.paymentCards.observe(lifecycleOwner, Observer { setupListOfSavedPayments(it) })
        payment.selectedCard.observe(lifecycleOwner, Observer {
            // One-shot events act only when markHandled() returns false; a missing position
            // becomes -1.
            if (!it.markHandled()) onCardSelect(Pair(it.peekContent().first, it.peekContent().second ?: -1))
        })
        // On navigateOnSuccess the WebView parameters are loaded from the event's content, which
        // feeds the URL to post.
        payment.navigateOnSuccess.observe(lifecycleOwner, Observer { if (!it.markHandled()) payment.loadInitialWebViewParameters(it.peekContent()) })
        payment.navigateOnFailed.observe(lifecycleOwner, Observer { if (!it.markHandled()) displayWebviewFailureMessage() })
        // urlToNavigate is not an event: each non-null value is passed on, and loadUrl itself
        // skips it once a page has loaded.
        payment.urlToNavigate.observe(lifecycleOwner, Observer { it?.let { page -> loadUrl(page) } })
        // Loading state is applied again on every value, so a rebind shows the current loader
        // state.
        payment.isLoading.observe(lifecycleOwner, Observer {
            isLoading(it.peekContent(), clPaymentTemplateMain.findViewById(R.id.progressBarPaymentWebViewMain),
                clPaymentTemplateMain.findViewById(R.id.paymentWebViewContentMain))
        })
        // Gateway result, true for success.
        payment.paymentStatus.observe(lifecycleOwner, Observer { if (!it.markHandled()) onWebViewPaymentFinished(it.peekContent()) })
        payment.onSaveCardFeedback.observe(lifecycleOwner, Observer { if (!it.markHandled()) displayPaymentFeedback(it.peekContent()) })
        payment.openReplaceCard.observe(lifecycleOwner, Observer { if (!it.markHandled()) displayReplaceCard(it.peekContent()) })
        payment.sendReceiptResult.observe(lifecycleOwner, Observer { if (!it.markHandled()) displayReceiptSentMessage(it.peekContent()) })
        payment.webviewBlank.observe(lifecycleOwner, Observer { if (!it.markHandled()) loadBlank() })
        // The view model's e-mail check enables or disables the send button.
        payment.submitButtonEnable.observe(lifecycleOwner, Observer { clPaymentTemplateMain.findViewById<Button>(R.id.btnCardBillPaymentReceiptDetailPositive).isEnabled = it })
    }

    /** The receipt's result (sent, failed or aborted) under the e-mail input. */
    private fun displayReceiptSentMessage(result: Pair<ChatbotSendReceiptState, String?>) {
        // The flag is set in the view model before the result is shown.
        billViewModel?.setReceiptSentMessageDisplayed(true)
        clPaymentTemplateMain.findViewById<TextView>(R.id.tvPaymentSimpleUserInputSendEmail).apply {
            // Only the message text is used; a null message leaves the row empty but visible.
            text = result.second
            visibility = View.VISIBLE
        }
        clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.clPaymentSimpleUserInputSendEmail).visibility = View.VISIBLE
    }

    /**
     * Displays appropriate messages in the payment bubble after the webview is finished or exited
     */
    private fun displayWebviewFinishedMessage() {
        // A null billViewModel counts as a failed payment.
        var isPaymentSuccess = billViewModel?.isPaymentSuccess() ?: false
        
        paymentRedirectionTemplate.paramPaymentMessages?.also {
            // A failed payment shows the failure message and returns here, and then no receipt or
            // card step follows.
            if (!isPaymentSuccess) { 
                displayWebviewFailureMessage()
                return 
            }

            val flag                = it.onPaymentDoneFlag
            // A non-empty done flag selects the thank-you texts; a null or empty flag selects the
            // payment-done texts.
            val isPostPaymentBubble = flag != null && flag.isNotEmpty()

            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebviewFinishedTitle).apply {
                text = if (isPostPaymentBubble) it.paymentThankYouTitle else it.paymentDoneTitle
            }
            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedSubtitle).apply {
                text = if (isPostPaymentBubble) it.paymentThankYouSubTitle else it.paymentDoneSubTitle
            }
            // A null remaining text becomes empty, which hides its row below.
            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedRemain).text = it.paymentRemaining ?: String.empty()
        } 
        
        // re-style the payment done texts
        clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebviewFinishedTitle).also {
            it.setTypeface(typeCustomBold)
            it.isVisible = true
        }

        clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedSubtitle).apply {
            isVisible = true
        }

        // display this container in case the remaining message is displayed in it
        clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerWebviewFinishedMessage).isVisible = true

        clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedRemain).also {
            // The remaining row is visible only when it has text.
            it.isVisible = clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedRemain).text.isNotEmpty()
        }

        // wait for the payment done receipt to show in the chat
        if (billViewModel == null || billViewModel.isWebviewFineshedMessageDisplayed()) {
            // The finished message was already shown, for example on a rebind or a second result:
            // the receipt returns at once, with no focus move, no delay and no save-card or tips
            // step.
            if (isPaymentSuccess) {
                displayReceipt()
            }
            clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerWebviewFinishedMessage).isVisible = true
            return
        }

        // First display only: the flag is set before the delayed step, so this block runs once per
        // payment.
        billViewModel.setWebviewFinishedMessageDisplayed(true)

        val layoutWrapper: View = clPaymentTemplateMain.findViewById(R.id.paymentContainerWebviewFinishedMessage)
        redirectFocus(layoutWrapper)

        Handler().postDelayed({
            // After 700 ms the receipt is shown; CREDIT cards then get the save offer, and any
            // other card type goes on to setFeedBackTips.
            if (isPaymentSuccess) {
                displayReceipt()
                // a new card is offered to be saved; a saved or debit card goes on to the tips
                if (billViewModel.getSelectedCardType() == PaymentCard.CREDIT) displaySaveCreditCard() else billViewModel.setFeedBackTips()
            }
            clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerWebviewFinishedMessage).isVisible = true
        }, 700)
    }

    /**
     * Displays the default failure message with custom "allow alt-text reader"
     */
    private fun displayWebviewFailureMessage() {
        // The card list is locked, so no other card can be picked after a failure.
        clPaymentTemplateMain.findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).isEnabled(false)

        paymentRedirectionTemplate.paramPaymentMessages?.also { values ->
            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebviewFinishedTitle).apply {
                text = values.paymentErrorTitle
            }

            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedSubtitle).apply {
                // The subtitle is the view model's message for the current payment flow.
                text = billViewModel?.getPaymentFlowMessage()
            }

            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedRemain).apply {
                text = String.empty()
            }
        }

        // re-style the payment done texts
        clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebviewFinishedTitle).also {
            it.setTypeface(typeCustomBold)
            it.isVisible = true
        }

        clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedSubtitle).apply {
            isVisible = true
        }

        // display this container in case the remaining message is displayed in it
        clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerWebviewFinishedMessage).isVisible = true

        clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedRemain).also {
            // The failure never shows a remaining balance, and the WebView content is hidden.
            it.isVisible = false
        }
        clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerWebviewFinishedMessage).isVisible = true
        clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.clWebViewContentContainer).isVisible = false

        // The texts above are set on every call, but the focus move, chat message and status reset
        // happen once per payment.
        if (billViewModel == null || billViewModel.isWebviewFineshedMessageDisplayed()) { return }

        billViewModel.setWebviewFinishedMessageDisplayed(true)

        val layoutWrapper: View = clPaymentTemplateMain.findViewById(R.id.paymentContainerWebviewFinishedMessage)
        redirectFocus(layoutWrapper)

        // The done flag, or an empty string, is sent with the transaction id as the user's bill
        // input, as in the tips step.
        val paymentFlow:String = paymentRedirectionTemplate.paramPaymentMessages?.onPaymentDoneFlag ?: String.empty()
        viewModel?.billInputMessage(paymentFlow, billViewModel.getTransactionId(),true)
        // Five seconds later, the bill payment status is reset to false in the view model.
        Handler().postDelayed({ 
            billViewModel.setBillPaymentStatus(false) 
        }, 5000)
    }

    /**
     * Interrupts the user's current focus, and redirects it to the item specified by 'view'
     * @param view Item to redirect to
     */
    fun redirectFocus(view: View) {
        // Posted so it runs after the view has been laid out with its new visibility.
        view.post(object: Runnable {
            override fun run() {
                view.isFocusable = true
                // An assertive live region makes screen readers announce the view's content when
                // it changes.
                ViewCompat.setAccessibilityLiveRegion(view, ViewCompat.ACCESSIBILITY_LIVE_REGION_ASSERTIVE)
                view.apply {
                    // The view is focusable only for this request and is made non-focusable again
                    // right after, so later focus search passes over it.
                    requestFocus()
                }

                // first focus, then set to non-focusable
                view.isFocusable = false
            }
        })
    }

    /**
     * Loads a blank page into the payment WebView
     */
    private fun loadBlank() {
        // Once a gateway page has finished loading it is kept, and the blank page is not loaded.
        webViewSavedState?.also { return }
        clPaymentTemplateMain.findViewById<WebView>(R.id.paymentWebViewContentMain).apply {
            // Clears the WebView with an empty page; the view model asks for this through
            // webviewBlank.
            loadUrl("about:blank")
        }
    }

    /**
     * Loads custom framework defined font for chat-bubble texts.
     */
    private fun loadCustomTypeFaces() {
        // Loaded on each bind; typeCustomBold is lateinit and stays unset until this first runs.
        typeCustomBold = Typeface.createFromAsset(applicationContext?.assets,"fontAssets/vdf_bold.ttf")
    }

}
