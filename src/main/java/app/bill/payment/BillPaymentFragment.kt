/*
 * Hosts a bill payment page in a WebView and connects it to BillPaymentViewModel and a host that
 * implements BillPaymentNavigator. onAttach takes the navigator from the host context and reads
 * the payment details and flow from the arguments. onViewCreated then configures the WebView,
 * creates the view model with those values and subscribes to it. The view model drives the page by
 * emitting a URL with a POST body, or a request for a blank page, and the WebView callbacks report
 * each navigated URL, page start and page finish back to it. Loading state, the payment result,
 * back and cancel all leave through the navigator.
 */
package app.bill.payment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.bill.payment.BillPaymentViewModel.ViewState
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.empty
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.domain.entity.PaymentResult

class BillPaymentFragment : BaseFragment() {

    /**
     * Set in onAttach from the host context, and every navigation and loading signal goes through
     * it.
     */
    private lateinit var billPaymentNavigator: BillPaymentNavigator
    /**
     * Created in setupObservers, which runs after setupUI, so the WebView clients read it only
     * when their callbacks fire and not when they are built.
     */
    private lateinit var viewModel: BillPaymentViewModel

    private lateinit var paymentDetails: BillInfoDetailsResponse
    private lateinit var paymentFlow: PaymentResult

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupUI() {
        // With the wide viewport off, the layout width equals the WebView width in CSS pixels
        // instead of following the page's viewport meta tag.
        with(requireView().findViewById<WebView>(ViewIds.top_up_webview).settings) {
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = false
        }
        // JavaScript and DOM storage are enabled for the payment page; without them a
        // script-driven page cannot run or keep localStorage or sessionStorage data.
        requireView().findViewById<WebView>(ViewIds.top_up_webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(ViewIds.top_up_webview).settings.domStorageEnabled = true

        requireView().findViewById<WebView>(ViewIds.top_up_webview).webChromeClient = object : WebChromeClient() {

            override fun onJsAlert(view: WebView, url: String, message: String,
                                   result: JsResult): Boolean {
                // Returning true claims the dialog, so the WebView shows none of its own and the
                // page's script stays blocked until the result is confirmed or cancelled.
                return showJsDialog(message, result)
            }

            override fun onJsConfirm(view: WebView, url: String, message: String,
                                     result: JsResult): Boolean {
                return showJsDialog(message, result)
            }

            override fun onJsPrompt(view: WebView, url: String, message: String,
                                    defaultValue: String, result: JsPromptResult): Boolean {
                // A prompt gets the same OK/Cancel dialog with no text field, so OK confirms
                // without sending back any typed value.
                return showJsDialog(message, result)
            }

            // Shows the page's JavaScript dialog natively; the page waits for the user's answer.
            private fun showJsDialog(message: String, result: JsResult): Boolean {
                context?.let {
                    val builder = androidx.appcompat.app.AlertDialog.Builder(it)
                    builder.setTitle(String.empty())
                    builder.setMessage(message)
                    // The dialog cannot be dismissed with Back; only its buttons close it, and
                    // they are what answer the result.
                    builder.setCancelable(false)
                    builder.setPositiveButton(android.R.string.ok, JsConfirmClickListener(message, result))
                    builder.setNegativeButton(android.R.string.cancel, JsCancelClickListener(message, result))
                    val dialog = builder.create()
                    dialog.show()
                }
                return true
            }
        }

        requireView().findViewById<WebView>(ViewIds.top_up_webview).webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Hands each URL the page navigates to over to the view model, and returning false
                // still lets the WebView load that URL itself.
                viewModel.onProcessResult(url)
                return false
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The view model learns of each page start and finish here, and render passes its
                // isLoading state on to the navigator.
                viewModel.onPageStarted()
            }

            override fun onPageFinished(view: WebView, url: String) {
                viewModel.onPageFinished()
                super.onPageFinished(view, url)
            }

            // Stops loading the page and tells the user about the certificate error.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Maps the primary error to a string key: SSL_EXPIRED looks up
                // "SslError.SSL_EXPIRED", while any other code, such as SSL_DATE_INVALID, falls
                // back to "general.error_info".
                val message: String = when (error.primaryError) {
                    SslError.SSL_EXPIRED -> getValueOrKey(stringRes, "SslError.SSL_EXPIRED")
                    SslError.SSL_IDMISMATCH -> getValueOrKey(stringRes, "SslError.SSL_IDMISMATCH")
                    SslError.SSL_NOTYETVALID -> getValueOrKey(stringRes, "SslError.SSL_NOTYETVALID")
                    SslError.SSL_UNTRUSTED -> getValueOrKey(stringRes, "SslError.SSL_UNTRUSTED")
                    else -> getValueOrKey(stringRes, "general.error_info")
                }

                val builder = AlertDialog.Builder(context)
                builder.setTitle(getValueOrKey(stringRes, "SslError.title"))
                builder.setMessage(message)
                builder.setCancelable(false)
                // OK is the only button and the dialog cannot be cancelled, so every certificate
                // error ends in handler.cancel() and the load never proceeds; AlertDialog buttons
                // dismiss the dialog on their own.
                builder.setPositiveButton(android.R.string.ok, SslCancelClickListener(handler))
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }

        }
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(ViewIds.lbl_top_up_desc_menu).text =
            getAndParseHtmlOrKey(stringRes, "Payment.iframe.title")
        requireView().findViewById<TextView>(ViewIds.title_top_up).text =
            getAndParseHtmlOrKey(stringRes, "Payment.iframe.main_title")
        requireView().findViewById<TextView>(ViewIds.lbl_top_up_subtitle).text =
            getAndParseHtmlOrKey(stringRes, "Payment.iframe.main_subtitle")
    }

    override fun setupObservers() {
        viewModel = ViewModelProviders.of(this).get(BillPaymentViewModel::class.java)
        // Reads paymentDetails and paymentFlow, which are lateinit fields filled in onAttach, so
        // this must run after attach or reading them throws.
        viewModel.loadingInitialParameters(paymentDetails, paymentFlow)
        viewModel.viewState.observe(this, Observer {
            render(it)
        })

        viewModel.actionResult.observe(this, Observer { it ->
            it.getContentIfNotHandled()?.let {
                // Runs only when getContentIfNotHandled returns non-null; the content is cast to
                // PaymentResult and throws ClassCastException if it has another type.
                billPaymentNavigator.onPaymentActionResult(it as PaymentResult)
            }
        })

        viewModel.onNavigationBack.observe(this, Observer { it ->
            it.getContentIfNotHandled()?.let {
                billPaymentNavigator.onBillPaymentNavigationBack()
            }
        })

        viewModel.onNavigationCancel.observe(this, Observer { it ->
            it.getContentIfNotHandled()?.let {
                billPaymentNavigator.onNavigationCancel()
            }
        })

        // Each emitted pair is a URL and the byte body that postUrl sends to it.
        viewModel.urlToNavigate.observe(this, Observer { it ->
            postWebViewUrl(it)
        })

        // Any emission loads about:blank, and the emitted value itself is ignored.
        viewModel.webviewBlank.observe(this, Observer {
            loadBlankPage()
        })
    }

    override fun setupButtons() {
        requireView().findViewById<ImageView>(ViewIds.btn_topup_back).setOnClickListener {
            // Closes the keyboard before the view model handles the back action.
            closeKeyboard()
            viewModel.onNavigateBackAction()
        }

        requireView().findViewById<ImageView>(ViewIds.btn_topup_close).setOnClickListener {
            viewModel.onNavigationCancel()
        }
    }

    private fun render(viewState: ViewState) {
        // Passes the flag straight through: true switches the navigator's loading state on, and
        // false switches it off.
        if (viewState.isLoading) {
            billPaymentNavigator.onLoading(true)
        } else {
            billPaymentNavigator.onLoading(false)
        }
    }

    companion object {
        /**
         * Stores both halves under the keys that onAttach reads back; a null second value is
         * stored as null.
         */
        fun newInstance(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>): BillPaymentFragment {
            val billPaymentFragment = BillPaymentFragment()
            val args = Bundle()
            args.putSerializable("PAYMENT_DETAILS", billInfoDetailsResponse.first)
            args.putSerializable("BUNDLE_PAYMENT_FLOW", billInfoDetailsResponse.second)
            billPaymentFragment.arguments = args
            return billPaymentFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isLoading(true)
        return inflater.inflate(R.layout.fragment_bill_payment, container, false)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement BillPaymentNavigator, or attach fails with a RuntimeException
        // whose message is the context's string followed by the interface's simple name.
        if(context is BillPaymentNavigator){
            billPaymentNavigator  = (context as BillPaymentNavigator?)!!
        } else {
            throw RuntimeException(context.toString()
                    + BillPaymentNavigator::class.java.getSimpleName())
        }
        // Each field is assigned only when its key holds a non-null value; otherwise it stays
        // uninitialised.
        arguments?.apply {
            getSerializable("PAYMENT_DETAILS")?.apply {
                paymentDetails = this as BillInfoDetailsResponse
            }
            getSerializable("BUNDLE_PAYMENT_FLOW")?.apply {
                paymentFlow = this as PaymentResult
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here: setupUI installs the WebView clients, and setupObservers creates
        // viewModel, which the button listeners and WebView callbacks call later; setupStrings and
        // setupTobi need only the view.
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
    }

    /**
     * Stores message, but onClick uses only result: it confirms it and closes the dialog.
     */
    private class JsConfirmClickListener internal constructor(private val message: String?, private val result: JsResult) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            result.confirm()
            dialog.dismiss()
        }
    }

    /**
     * The Cancel counterpart: it cancels the JavaScript result so the page script sees a negative
     * answer, then closes the dialog.
     */
    private class JsCancelClickListener internal constructor(private val message: String?, private val result: JsResult) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            result.cancel()
            dialog.dismiss()
        }
    }

    /**
     * Only cancels the handler, so the WebView stops the load instead of continuing past the
     * certificate error.
     */
    private class SslCancelClickListener internal constructor(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            handler.cancel()
        }

    }

    private fun postWebViewUrl(pair: Pair<String, ByteArray>) {
        val webView: WebView = requireView().findViewById(ViewIds.top_up_webview)
        // postUrl loads the URL with an HTTP POST, sending the byte array as the request body.
        webView.postUrl(pair.first, pair.second)
    }

    private fun loadBlankPage() {
        val webView: WebView = requireView().findViewById(ViewIds.top_up_webview)
        // Replaces whatever is shown by loading about:blank in the same WebView.
        webView.loadUrl("about:blank")
    }

    override fun setupTobi() {
        // baseActivityViewModel may be null, and in that case both calls are skipped.
        baseActivityViewModel?.hideTobi(true)
        baseActivityViewModel?.visibilityOfTobiFragment(false)
    }
}
