package qa.vodafone.myvodafone.presentation.syrerex

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import app.feedback.FeedbackParameters
import app.feedback.FeedbackResponse
import app.syrerex.SyreRexFragment
import app.syrerex.SyreRexNavigator
import app.syrerex.SyreRexViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * Flex allocation: hosts [SyreRexFragment] and its overlays. The confirmation overlay's button (tag
 * ACTIVATECONFIRMATION) activates the chosen combo; the success overlay's button closes the screen.
 */
class SyreRexActivity : BaseActivity(), SyreRexNavigator {

    private lateinit var viewModel: SyreRexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_syrerex)
        viewModel = ViewModelProviders.of(this).get(SyreRexViewModel::class.java)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.syrerex_container, SyreRexFragment()).commit()
        }
    }

    override fun setupUI() {}

    override fun setupButtons() {}

    override fun setupStrings() {}

    override fun setupObservers() {}

    override fun onFeedbackAsked(feedbackParameters: FeedbackParameters) = addFeedback(feedbackParameters)

    override fun onFeedbackAction(feedBackResponse: FeedbackResponse) {
        when (feedBackResponse.actionTag) {
            "ACTIVATECONFIRMATION" -> {
                closeFeedback()
                viewModel.syreRexActivate()
            }
            "ACTIVATECONFIRMATIONSUCCESS" -> {
                closeFeedback()
                finish()
            }
            else -> super.onFeedbackAction(feedBackResponse)
        }
    }
}
