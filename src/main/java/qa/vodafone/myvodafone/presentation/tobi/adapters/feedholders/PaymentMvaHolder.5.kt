/*
 * Runs a chat payment bubble in which the user pays inside an embedded WebView, then switches the
 * bubble to a receipt or a failure message. Most methods find their views through the holder's
 * root layout and read its template data. The two nested clients get the holder and call into its
 * private members. ClPaymentWebViewClient shows the WebView container on the first intercepted
 * navigation and sends load errors to the failure message. ClPaymentWebViewPage waits until a page
 * under the stored payment base URL has fully loaded, checks it, marks success in
 * ChatbotFeedViewModel, and after a delay asks TobiViewModel to process the payment.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.WorkerThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.empty
import java.util.Calendar
import java.util.Date
import qa.vodafone.myvodafone.BuildConfig
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

/**
 * Payment MVA-Specific template holder for the payment bubble 
 * for the case when the payment is done via a webview 
 */
class PaymentMvaHolder(itemView: View,
                       val viewModel: TobiViewModel?,
                       val billViewModel: ChatbotFeedViewModel?,
                       context: Context?): RecyclerView.ViewHolder(itemView) {

    /**
     * Template data for this bubble, never assigned in this class. It must be set before any
     * method reads paramPaymentMessages or paramFetchCards, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentRedirectionTemplate : ResponsePaymentRedirection

    /**
     * Root layout that the holder's view lookups and ClPaymentWebViewClient's lookups search. The
     * companion helper assigns it directly.
     */
    private lateinit var clPaymentTemplateMain : ConstraintLayout
    
    private val applicationContext: Context? = context
    /**
     * Bold chat font, created by loadCustomTypeFaces. The failure path checks isInitialized and
     * loads it if needed before use.
     */
    private lateinit var typeCustomBold: Typeface
    
    /**
     * Holds the WebView once ClPaymentWebViewPage has verified a finished payment. While null it
     * keeps loadBlank from acting. Once set it blocks the success handling from running again.
     * onWebViewInit clears it.
     */
    private var webViewSavedState: WebView? = null

    /**
     * Sets up appropriate UI for displaying WebView 'busy' indicator
     */
    fun setupWebViewUI() {
        // Without message texts the method exits before any view changes, so the card list also
        // stays enabled.
        if (paymentRedirectionTemplate.paramPaymentMessages == null) { return }
        // Locks the saved-card list while the WebView flow is shown.
        clPaymentTemplateMain.findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).setCardsEnabled(false)

        // getCorrelationIdDetails returns a pair: first fills the title and second fills the card
        // line. The same pair later goes to processPaymentActionViaWebView.
        val correlationInfo = getCorrelationIdDetails(paymentRedirectionTemplate.paramFetchCards)
        val correlationId   = correlationInfo.first
        val methodId        = correlationInfo.second 

        val titleView    = clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentTitle)
        titleView.text   = correlationId

        val subtitleView    = clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentSubtitle)
        subtitleView.text   = paymentRedirectionTemplate.paramPaymentMessages?.paymentSubTitle

        val textView    = clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentCard)
        textView.text   = methodId

        // reset the payments bubbles
        clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerBtnCancel).isVisible  = true

        if (typeCustomBold != null) { textView.typeface = typeCustomBold }
    }

    /**
     * Displays the payment receipt in the payment bubble
     */
    fun displayReceipt() {
        // The footer year and the payment date both come from the device clock when the receipt is
        // shown, not from the transaction.
        val year: String = Calendar.getInstance().get(Calendar.YEAR).toString()

        clPaymentTemplateMain.findViewById<LinearLayout>(R.id.clWebViewReceiptConainer).isVisible = true

        val textView = clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebViewReceiptFooter)
        textView.text = "$year Â© Example Corp. ${SharedComponents().getString(app.resources.R.string.payment_webview_receipt_footer_stub)}"

        val phoneLabel = SharedComponents().getString(app.resources.R.string.payment_webview_receipt_phone_stub)
        val dateLabel  = SharedComponents().getString(app.resources.R.string.payment_webview_receipt_date_stub)

        val phoneNumber = "+974 12345678"
        val receiptId   = ""
        // Current time formatted as day-month-year with a 24-hour hour and minute.
        val paymentDate = GeneralUtils().formatBillingDate(Calendar.getInstance().getTime(), "dd-MM-yyyy HH:mm")

        val phoneTextview = clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebViewReceiptPhoneTextView)
        phoneTextview.text = "$phoneLabel: $phoneNumber"

        val paymentDateTextView = clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebViewReceiptDateTextView)
        paymentDateTextView.text = "$dateLabel: $paymentDate"
    }


    /**
     * Displays appropriate messages in the payment bubble
     * after the webview is finished or exited
     */
    private fun displayWebviewFinishedMessage() {
        // With no bill view model the outcome counts as failed.
        var isPaymentSuccess = billViewModel?.isPaymentSuccess ?: false
        
        // When paramPaymentMessages is null this block is skipped. The failure branch then never
        // runs, and the done layout below shows whatever text its views already hold.
        paymentRedirectionTemplate.paramPaymentMessages?.also {
            // This return leaves displayWebviewFinishedMessage itself, because also is inline, so
            // none of the success styling below runs.
            if (!isPaymentSuccess) { 
                displayWebviewFailureMessage()
                return 
            }

            val flag                = it.onPaymentDoneFlag
            // A non-empty onPaymentDoneFlag picks the thank-you texts. A null or empty flag picks
            // the payment-done texts.
            val isPostPaymentBubble = flag != null && flag.isNotEmpty()

            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebviewFinishedTitle).apply {
                text = if (isPostPaymentBubble) it.paymentThankYouTitle else it.paymentDoneTitle
            }
            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedSubtitle).apply {
                text = if (isPostPaymentBubble) it.paymentThankYouSubTitle else it.paymentDoneSubTitle
            }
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
            // The remaining-amount line is visible only when it holds text, so a null
            // paymentRemaining (written as an empty string above) leaves it hidden.
            it.isVisible = clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedRemain).text.isNotEmpty()
        }

        // wait for the payment done receipt to show in the chat
        if (billViewModel == null || billViewModel.isWebviewFineshedMessageDisplayed) {
            // With no view model, or when isWebviewFineshedMessageDisplayed is already set, the
            // receipt appears at once with no focus move and no delay.
            if (isPaymentSuccess) {
                displayReceipt()
            }
            clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerWebviewFinishedMessage).isVisible = true
            return
        }

        billViewModel.webviewFinishedMessageDisplayed = true

        val layoutWrapper: View = clPaymentTemplateMain.findViewById(R.id.paymentContainerWebviewFinishedMessage)
        // Focus and an assertive live region go to the message container first. The receipt is
        // added 700 ms later, so accessibility services announce the result before the receipt
        // content appears.
        redirectFocus(layoutWrapper)

        Handler().postDelayed({
            if (isPaymentSuccess) {
                displayReceipt()
            }
            clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerWebviewFinishedMessage).isVisible = true
        }, 700)
    }

    /**
     * Displays the default failure message with custom "allow alt-text reader"
     */
    private fun displayWebviewFailureMessage() {
        // onReceivedError re-enables the cards and then schedules this call 1500 ms later, so
        // after an error the cards end up disabled again.
        clPaymentTemplateMain.findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).setCardsEnabled(false)

        paymentRedirectionTemplate.paramPaymentMessages?.also { values ->
            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebviewFinishedTitle).apply {
                text = values.paymentErrorTitle
            }

            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedSubtitle).apply {
                // With no bill view model the subtitle gets null and shows as empty.
                text = billViewModel?.paymentFlowMessage
            }

            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewFinishedRemain).apply {
                text = String.empty()
            }
        }

        // Makes sure the lateinit font exists before setTypeface below. This path can run from
        // onReceivedError before shouldOverrideUrlLoading has loaded the font.
        if (!::typeCustomBold.isInitialized) { loadCustomTypeFaces() }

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
            it.isVisible = false
        }
        clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.paymentContainerWebviewFinishedMessage).isVisible = true
        clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.clWebViewContentContainer).isVisible = false

        // The focus move, the outgoing bill message and the status reset below run only while
        // isWebviewFineshedMessageDisplayed is unset.
        if (billViewModel == null || billViewModel.isWebviewFineshedMessageDisplayed) { return }

        billViewModel.webviewFinishedMessageDisplayed = true

        val layoutWrapper: View = clPaymentTemplateMain.findViewById(R.id.paymentContainerWebviewFinishedMessage)
        redirectFocus(layoutWrapper)

        // A missing template flag falls back to an empty string, so billInputMessage always gets a
        // non-null flow.
        val paymentFlow:String = paymentRedirectionTemplate.paramPaymentMessages?.onPaymentDoneFlag ?: String.empty()
        viewModel?.billInputMessage(paymentFlow, billViewModel.transactionId,true)
        // The no-argument Handler uses the current thread's looper. billPaymentStatus is reset to
        // false 5000 ms later.
        Handler().postDelayed({ 
            billViewModel.billPaymentStatus = false 
        }, 5000)
    }

    /**
     * Interrupts the user's current focus, and redirects it to the item specified by 'view'
     * @param view Item to redirect to
     */
    fun redirectFocus(view: View) {
        // Posting runs the block from the view's message queue after the current pass, so the
        // visibility changes the callers just made take effect before focus moves.
        view.post(object: Runnable {
            override fun run() {
                // requestFocus has no effect on a non-focusable view, so the view is made
                // focusable just for this call.
                view.isFocusable = true
                // An assertive live region makes accessibility services interrupt current speech
                // to announce this container's content.
                ViewCompat.setAccessibilityLiveRegion(view, ViewCompat.ACCESSIBILITY_LIVE_REGION_ASSERTIVE)
                view.apply {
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
        // Does nothing until a verified payment has stored the WebView. After that the bubble's
        // WebView, found by id, is cleared to about:blank.
        webViewSavedState ?: return
        clPaymentTemplateMain.findViewById<WebView>(R.id.paymentWebViewContentMain).apply {
            loadUrl("about:blank")
        }
    }

    /**
     * Loads custom framework defined font for chat-bubble texts.
     */
    private fun loadCustomTypeFaces() {
        typeCustomBold = Typeface.createFromAsset(applicationContext?.assets,"fontAssets/vdf_bold.ttf")
    }

    private fun onWebViewInit(billingDetails: BillInfoDetailsResponse) {
        // Each initialisation starts a new session, so the one-time success guard is cleared.
        webViewSavedState = null

        // A missing bill view model, or a payment already marked done, skips the WebView and shows
        // the finished message directly.
        if (billViewModel == null||billViewModel.isPaymentDone) {
            displayWebviewFinishedMessage()
            return
        }

        billViewModel?.loadInitialWebViewParameters(billingDetails)
        setupWebViewUI()
    }

    /**
     * Chrome client that watches load progress to detect the payment's return page, writing into
     * the holder's private state.
     */
    @TargetApi(25)
    class ClPaymentWebViewPage(private val clPaymentTemplate: ConstraintLayout,
                               private val holder: PaymentMvaHolder): WebChromeClient() {
        /**
         * Checks run in this order: a base URL is stored, the current URL contains it, and loading
         * has reached 100. Only then does watchdog verification run. For example, progress 80 on
         * the return page exits, and a later call with 100 goes on.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            view?.apply {
                holder.billViewModel?.also { sessionInfo ->
                    if (sessionInfo.paymentWebviewBaseUrl.isNullOrEmpty()) { return@apply }

                    // we'll assume that the payment has been done, and is recorded when the baseUrl field in the current viewModel is empty, or if we've navigated to the final page (with callback)
                    // the second free-floating check is needed when there is custom redirect after the payment is done
                    if (!url.toString().contains(sessionInfo.paymentWebviewBaseUrl!!) || newProgress != 100
                        || view == null) { return@apply }

                    // On a failed verification the base URL is cleared, so later progress events
                    // stop at the first check, and the payment is recorded as unsuccessful.
                    if (!PostPaymentViaWebViewWatchdog(view).isPaymentDoneVerificationSuccess()) {
                        sessionInfo.paymentWebviewBaseUrl = null
                        sessionInfo.isPaymentSuccess = false
                        return@apply
                    }

                    // A further 100% event after success does nothing, because the saved WebView
                    // is already set.
                    if (holder.webViewSavedState!=null) { return@apply }

                    sessionInfo.webViewExitTimestamp = Date().toString()
                    holder.webViewSavedState = view
                    sessionInfo.paymentWebviewBaseUrl = null
                    sessionInfo.isPaymentSuccess = true

                    holder.apply {
                        // After 1500 ms the correlation pair goes to TobiViewModel. The template
                        // is read when the delayed block runs, not now.
                        Handler().postDelayed({
                            getCorrelationIdDetails(paymentRedirectionTemplate.paramFetchCards).apply {
                                viewModel?.processPaymentActionViaWebView(first, second)
                            }
                        }, 1500)

                        if (typeCustomBold != null) {
                            clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotWebviewFinishedTitle).apply {
                                setTypeface(typeCustomBold)
                            }
                        }
                    }
                    // Clears the flag that both display routines check before moving focus, so the
                    // next finished or failure message moves focus and announces again.
                    sessionInfo.isWebviewFineshedMessageDisplayed = false
                }


            }
        }

        /**
         * Not an override of WebChromeClient. It passes the URL to onReceivedTitle as the title.
         */
        fun onProvideVisitedHistory(view: WebView, url: String, isReload: Boolean) {
            this.onReceivedTitle(view,url)
        }

        override fun onReceivedTitle(view: WebView?, url: String?) {
            super.onReceivedTitle(view, url)

            view?.apply {
                // An empty text makes debugTitleAppend clear the debug line, so each new page
                // title blanks it.
                debugTitleAppend("")
            }
        }

        private fun debugTitleAppend(infoText: String) {
            // Release builds never touch the debug view.
            if (!BuildConfig.DEBUG) { return }

            clPaymentTemplate.findViewById<TextView>(R.id.tvChatbotPaymentDebugWebChromeInfo).also {
                if (infoText.isNullOrEmpty()) {
                    it.apply { text = "" }
                    return
                }

                var textView    = it.text.toString()
                // Each call appends the text and a separator. For example, existing "A / " plus
                // "B" gives "A / B / ".
                textView        += "$infoText / "

                it.apply { text = textView }
            }
        }
    }

    /**
     * WebView client that intercepts the first navigation to show the WebView container, turns
     * load errors into the failure message, and blanks the page after a verified payment.
     */
    @TargetApi(26)
    class ClPaymentWebViewClient(private val clPaymentTemplate: ConstraintLayout,
                                 private val holder: PaymentMvaHolder): WebViewClient() {
        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            // This overload is reported for any failing resource, not only the main page, so a
            // failed subresource also leads to the failure message.
            super.onReceivedError(view, request, error)

            holder.also { holderRef ->
                holderRef.clPaymentTemplateMain.findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards).also {
                    it.setCardsEnabled(true)
                }

                holderRef.clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.clWebViewContentContainer).also {
                    it.isVisible = false
                }

                Handler().postDelayed({
                    holderRef.displayWebviewFailureMessage()
                }, 1500)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // Loading about:blank fires onPageFinished again with that URL, which this check
            // ignores, so the blanking cannot loop.
            if (url != "about:blank") { holder.loadBlank() }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Once the content container is visible, navigations get default handling, so only the
            // first one is intercepted here. Default handling also applies when the host text
            // contains "webview=1".
            if (request?.url?.host.toString().contains("webview=1")
                || holder.clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.clWebViewContentMain).isVisible) {
                return super.shouldOverrideUrlLoading(view, request)
            }

            // A null request or URL falls back to default handling.
            val url = request?.url ?: return super.shouldOverrideUrlLoading(view, request)

            holder.clPaymentTemplateMain.findViewById<ConstraintLayout>(R.id.clWebViewContentMain).also {
                it.isVisible = true
            }

            holder.paymentRedirectionTemplate.paramPaymentMessages?.also {
                // The font is created again on each intercepted navigation before the redirect
                // texts are styled.
                holder.loadCustomTypeFaces()

                if (holder.typeCustomBold != null) {
                    holder.clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewResponseTitle).apply {
                        text = it.paymentWebviewRedirectTitle
                        typeface = holder.typeCustomBold

                    }

                    holder.clPaymentTemplateMain.findViewById<TextView>(R.id.tvChatbotPaymentWebviewResponseSubtitle).apply {
                        text = it.paymentWebviewRedirectSubTitle
                    }
                }
            }

            // The URL is loaded into the same view by hand. Returning true tells the WebView the
            // navigation was handled, so it does not load it a second time.
            view?.loadUrl(url.toString())
            
            return true
        }
    }

    companion object {
        @JvmStatic
        @WorkerThread
        fun displayWebviewFinishedMessageViaAction(holder: View) {
            // Builds a throwaway holder around an existing bubble view with both view models null,
            // assigns its main container as the root, and runs the finished-message routine on it.
            PaymentMvaHolder(holder,null,null,holder.context).apply {
                clPaymentTemplateMain = holder.findViewById<ConstraintLayout>(R.id.paymentContainerMain)
                displayWebviewFinishedMessage()
            }
        }
    }
}
