package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.http.SslError
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.core.strings.empty
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

@SuppressLint("ClickableViewAccessibility")
class PaymentMvaHolder(
    itemView: View,
    val viewModel: TobiViewModel,
    val billViewModel: ChatbotFeedViewModel?
) : RecyclerView.ViewHolder(itemView) {

    val applicationContext: Context = itemView.context.applicationContext
    lateinit var paymentRedirectionTemplate: ResponsePaymentRedirection
    val typeCustomRegular: Typeface =
        Typeface.createFromAsset(applicationContext.assets, Defines.APP_FONT_REGULAR)

    val stringRes: Map<String, String> = AppUtils.getStrings(Defines.STR_CHATBOT_BILL_PAYMENT_MAP)
    lateinit var clPaymentTemplateMain: ConstraintLayout

    private var imm: InputMethodManager? = null

    /**
     * Setting up WebView UI with the processing URLs
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebViewUI() {
        val webService = clPaymentTemplateMain.findViewById<WebView>(R.id.paymentWebViewContentMain)
        //Defining WebView configuration
        with(webService.settings) {
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = false
            setJavaScriptEnabled(true)
            domStorageEnabled = true
        }

        clPaymentTemplateMain.findViewById<WebView>(R.id.paymentWebViewContentMain).webChromeClient =
            object : WebChromeClient() {
                private fun overrideDialog(message: String, result: JsResult): Boolean {
                    activity?.let {
                        val builder: androidx.appcompat.app.AlertDialog.Builder =
                            androidx.appcompat.app.AlertDialog.Builder(it)
                        with(builder) {
                            setTitle(String.empty())
                            setMessage(message)
                            setCancelable(false)
                            setPositiveButton(
                                android.R.string.ok,
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        dialog?.dismiss()
                                        result.confirm()
                                    }
                                })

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
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    billViewModel?.onPageStarted()
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    billViewModel?.onPageFinished()
                    webViewSavedState = view
                    super.onPageFinished(view, url)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    billViewModel?.onPageStarted()
                    billViewModel?.onProcessResult(url)
                    return false
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    val message =
                        when (error.primaryError) {
                            SslError.SSL_UNTRUSTED -> stringRes.getValueOrKey("SslError.SSL_UNTRUSTED")
                            SslError.SSL_EXPIRED -> stringRes.getValueOrKey("SslError.SSL_EXPIRED")
                            SslError.SSL_IDMISMATCH -> stringRes.getValueOrKey("SslError.SSL_IDMISMATCH")
                            SslError.SSL_NOTYETVALID -> stringRes.getValueOrKey("SslError.SSL_NOTYETVALID")
                            else -> stringRes.getValueOrKey("general.error_info")
                        }

                    super.onReceivedSslError(view, handler, error)

                    val builder = AlertDialog.Builder(activity)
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
    private fun showKeyBoardWithFocus(edText: EditText) {
        edText.findFocus()
        edText.requestFocus()
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

}
