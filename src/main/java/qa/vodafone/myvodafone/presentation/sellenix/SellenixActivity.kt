package qa.vodafone.myvodafone.presentation.sellenix

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.feedback.FeedbackResponse
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.AppModuleParams
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import sellenix.viewmodel.SellenixViewModel

/** The Sellenix card journey (started from the lifestyle benefits for an eligible client): the card form and its "know more" page. */
class SellenixActivity : BaseActivity() {

    lateinit var viewModel: SellenixViewModel

    override fun getPageName(): String = "Sellenix"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sellenix)
        setupObservers()
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        viewModel = ViewModelProviders.of(this)[SellenixViewModel::class.java]
        viewModel.addFragmentStep.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.takeIf { !it.isAdded }?.let {
                supportFragmentManager.beginTransaction().add(R.id.sellenix_container, it).commitAllowingStateLoss()
            }
        })
        viewModel.removeFragmentStep.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        })
        viewModel.viewState.observe(this, Observer { isLoading(it.isLoading, "SELLENIX_LOADING") })
        viewModel.hideTobi.observe(this, Observer { event -> event.getContentIfNotHandled()?.let { hideTobiLayout(it) } })
        viewModel.onFeedback.observe(this, Observer { event -> event.getContentIfNotHandled()?.let { addFeedback(it) } })
        viewModel.openInfoRequest.observe(this, Observer { addFeedback(it) })
        viewModel.deleteCardConfirmation.observe(this, Observer { addFeedback(it) })
        viewModel.removeFeedback.observe(this, Observer { event -> event.getContentIfNotHandled()?.let { closeFeedback() } })
        viewModel.feedbackSuper.observe(this, Observer { event -> event.getContentIfNotHandled()?.let { closeFeedback() } })
        viewModel.endJourney.observe(this, Observer { event -> event.getContentIfNotHandled()?.let { finish() } })
        viewModel.openTac.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.let {
                navigateToAppModule(Deeplink(AppModule.MOD_WEB_EXTERNAL, appModuleParams = mapOf(AppModuleParams.URL.paramName to it)))
            }
        })
    }

    override fun onFeedbackAction(feedBackResponse: FeedbackResponse) {
        closeFeedback()
        viewModel.onFeedbackResponse(feedBackResponse)
    }

    override fun onBackPressed() = viewModel.onBackPressed()
}
