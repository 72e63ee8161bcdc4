/*
 * Shows a web page, whose URL comes in the launching intent, inside a WebView with back, refresh
 * and close buttons. onCreate reads the URL and finishes if it is missing. Otherwise it loads the
 * URL, gets the WebViewModel, and then sets up observers, buttons, WebView settings and strings in
 * that order. The WebViewClient reports page start and finish to the view model, whose viewState
 * drives the loading indicator through render, and URLs from urlToNavigate are loaded into the
 * same WebView. JavaScript alert, confirm and prompt calls are shown as native dialogs that
 * confirm or cancel the page's pending result.
 */
package qa.vodafone.myvodafone.presentation.web

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import kotlinx.android.synthetic.main.activity_web_new.*

import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import qa.vodafone.myvodafone.presentation.common.BaseActivity

class NewWebActivity : BaseActivity() {
    override fun setupStrings() {
        // The label text is looked up in the string resources under the key "iframe.title".
        lbl_web_desc_menu.text = stringRes.getAndParseHtmlOrKey("iframe.title")
    }

    override fun setupObservers() {
        // Each emitted URL loads into the same WebView, so it adds to the history that the back
        // button and onBackPressed walk.
        viewModel.urlToNavigate.observe(this, object : Observer<String> {
            override fun onChanged(url: String) {
                loadUrl(url)
            }

        })
        // render reads only the isLoading flag of each state.
        viewModel.viewState.observe(this, object : Observer<WebViewModel.ViewState> {
            override fun onChanged(viewState: WebViewModel.ViewState) {
                render(viewState)
            }

        })
    }

    override fun setupButtons() {
        btn_topup_web_back.setOnClickListener {
            // This button is visible only while the WebView has history, because
            // showBackButtonIfHasReturn sets its visibility after every finished page.
            web_webview.goBack()
        }
        btn_topup_web_refresh.setOnClickListener {
            web_webview.reload()
        }
        btn_topup_web_cancel_.setOnClickListener {
            closeToHomeClick()
        }
    }

    /**
     * This is assigned in onCreate after the URL check. The observers and the WebViewClient
     * callbacks read it, so they are set up only after the assignment.
     */
    lateinit var viewModel: WebViewModel

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupUI() {
        // JavaScript and DOM storage are on, and scripts may open windows without a user gesture.
        // With useWideViewPort false, the page is laid out to the WebView's width.
        web_webview.settings.apply {
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = false
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        web_webview.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView that the app handles the dialog and will settle
            // result itself.
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                overrideDialog(message, result)
                return true
            }

            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                overrideDialog(message, result)
                return true
            }

            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                overrideDialog(message, result)
                return true
            }

            // Shows the page's JavaScript dialog as a native, non-cancelable alert.
            fun overrideDialog(message: String, result: JsResult): Boolean {
                // Because the dialog cannot be dismissed by tapping outside or pressing back, the
                // user must press OK or Cancel. That means result is always confirmed or
                // cancelled, and the page's script is not left waiting.
                AlertDialog.Builder(this@NewWebActivity)
                    .apply {
                        setTitle(String.empty())
                        setMessage(message).setCancelable(false)
                        setPositiveButton(android.R.string.ok,
                            object : DialogInterface.OnClickListener {
                                override fun onClick(
                                    dialog: DialogInterface?,
                                    which: Int
                                ) {
                                    result.confirm()
                                }

                            }
                        )
                        setNegativeButton(android.R.string.cancel,
                            object : DialogInterface.OnClickListener {
                                override fun onClick(
                                    dialog: DialogInterface?,
                                    which: Int
                                ) {
                                    result.cancel()
                                }

                            }
                        ).create().show()
                    }
                // The callers ignore this value. They return their own true.
                return true
            }
        }

        web_webview.webViewClient = object : WebViewClient() {
            // The view model hears of the finish first. The back button is then updated from the
            // history as it stands after this page.
            override fun onPageFinished(view: WebView, url: String) {
                viewModel.onPageFinished()
                super.onPageFinished(view, url)
                showBackButtonIfHasReturn()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                viewModel.onPageStarted()
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(qa.vodafone.myvodafone.R.layout.activity_web_new)
        // If the extra is null or empty, the activity closes before the view model or any listener
        // is created.
        val url = intent.getStringExtra("BUNDLE_URL")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        // The check above rules out null here, so the empty fallback is never used.
        loadUrl(url ?: String.empty())
        viewModel =
            ViewModelProviders.of(this).get(WebViewModel::class.java)
        viewModel.loadingInitialParameters(url ?: String.empty())
        setupObservers()
        setupButtons()
        setupUI()
        setupStrings()

        tobiExists(true)
    }

    fun render(viewState: WebViewModel.ViewState) {
        // The two branches are exact opposites, so exactly one runs. A true state shows loading,
        // and a false state hides it.
        if (viewState.isLoading) {
            loadingState(true)
        } else if (!viewState.isLoading) {
            loadingState(false)
        }
    }

    override fun onBackPressed() {
        // System back steps through the page history first and leaves the activity only when there
        // is no earlier page.
        if (web_webview.canGoBack())
            web_webview.goBack()
        else
            finish()
    }

    fun loadUrl(url: String) {
        web_webview.loadUrl(url)
    }

    fun showBackButtonIfHasReturn() {
        if (web_webview.canGoBack())
            btn_topup_web_back.visibility = View.VISIBLE
        else
            btn_topup_web_back.visibility = View.GONE
    }

    fun loadingState(visibility: Boolean) {
        // Passes the flag unchanged to the inherited isLoading.
        isLoading(visibility)
    }
}
