package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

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

class PaymentMvaHolder(
    itemView: View,
    private val viewModel: TobiViewModel?,
    private val billViewModel: ChatbotFeedViewModel?,
    private val lifecycleOwner: LifecycleOwner,
    private val activity: FragmentActivity?,
    private val chatbotFeedFragment: ChatbotFeedFragment
) : RecyclerView.ViewHolder(itemView) {

    private val applicationContext = MyVodafoneApp.context
    private val typeCustomRegular = Typeface.createFromAsset(
        applicationContext?.assets,
        "fontAssets/vdf_regular.ttf"
    )

    private val stringRes = AppConfigHolder.stringResources
    private lateinit var paymentRedirectionTemplate: ResponsePaymentRedirection
    private lateinit var clPaymentTemplateMain: ConstraintLayout
    private var webViewSavedState : WebView? = null
    private lateinit var  imm:InputMethodManager

    fun bind(post: ChatbotPostFeed, position: Int) {
        loadCustomTypeFaces()
        imm =
            applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        this.paymentRedirectionTemplate = post.postPayload as ResponsePaymentRedirection
        this.clPaymentTemplateMain = itemView.findViewById(R.id.llChatbotBillPaymentTemplate)

        if (!billViewModel?.hasLogin!!) {
            itemView.visibility = View.GONE
            return
        }

        /** main Purpose of using this condition -> to show LAST template in the feed and UnBlock the edit Text even the
         * it's having the blocking state */
        if (viewModel?.isViewInLastPositionOnFeed(position) == true) {
            if (!billViewModel?.isCardRecyclerStage!!) {
                /** Make sure the template is visible   */
                clPaymentTemplateMain.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).text =
                    SpannableStringBuilder(String.empty())
                unBlockEmailEditText()
                clPaymentTemplateMain.children.forEach {
                    it.visibility = View.GONE
                }
                clPaymentTemplateMain.visibility = View.VISIBLE
            }
        } else {
            clPaymentTemplateMain.children.forEach {
                it.visibility = View.GONE
            }
            return
        }
        setupObserver()
        billViewModel?.paymentData = paymentRedirectionTemplate.paramPaymentInput
        billViewModel?.paymentMessages = paymentRedirectionTemplate.paramPaymentMessages
        billViewModel?.getPaymentCards()
        viewModel?.userInputAreaVisibility(false)
    }
}
