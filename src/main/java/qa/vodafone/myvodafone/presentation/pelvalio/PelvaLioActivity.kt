/*
 * Hosts a screen that puts fragments into one container and turns view-model events into
 * navigation: it adds fragments, opens apps, links and modules, shows loading and feedback
 * overlays, and starts chat. The view model is assigned in setupObservers, so that call must come
 * before setupUI, which reads and drives it. Taps and back presses on a feedback overlay end in
 * onFeedbackAction. There each action tag closes the overlay and may add or delete a benefit, step
 * back through fragments or reload benefits.
 */
package qa.vodafone.myvodafone.presentation.pelvalio

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.AppModuleParams
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import app.feedback.FeedBackOverlayFragment
import app.feedback.FeedbackResponse as FeedBackResponse
import app.feedback.FeedbackActionListener
import app.feedback.FeedbackParameters
import app.pelvalio.LoadingStopper
import qa.vodafone.myvodafone.presentation.sellenix.SellenixActivity
import qa.vodafone.myvodafone.utils.extensions.getTAG

class PelvaLioActivity : BaseActivity(), FeedbackActionListener {

    lateinit var viewModel: PelvaLioViewModel


    override fun getPageName(): String {
        return "My Lifestyle"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_lifestyle)
        // Must run before setupUI, because it assigns the lateinit viewModel. With the order
        // swapped, setupUI would throw UninitializedPropertyAccessException.
        setupObservers()
        setupUI()
        setupButtons()
        setupStrings()

    }

    override fun setupButtons() {
    }

    override fun setupObservers() {
        // Activity-scoped, so the same view model and its LiveData survive a configuration change.
        viewModel = ViewModelProviders.of(this)[PelvaLioViewModel::class.java]
        viewModel.closeActivity.observe(
            this, Observer {
                closeActivity()
            }
        )
        viewModel.openFragment.observe(
            this, Observer {
                replaceFragment(it)
            }
        )
        viewModel.isLoading().observe(
            this, Observer {
                isLoading(it.first, it.second)
            }
        )
        viewModel.openApp.observe(
            this, Observer {
                openApp(it)
            }
        )
        viewModel.openBrowser.observe(
            this, Observer {
                openWeb(it)
            }
        )
        viewModel.openModule.observe(
            this, Observer {
                openModule(it)
            }
        )

        viewModel.openIAmInterestedFeedback.observe(
            this, Observer {
                openFeedbackFragment(it)
            }
        )
        viewModel.openCancelDoneFeedback.observe(
            this, Observer {
                openFeedbackFragment(it)
            }
        )
        viewModel.openCancelSubscriptionFeedback.observe(
            this, Observer {
                openFeedbackFragment(it)
            }
        )
        viewModel.openErrorFeedback.observe(
            this, Observer {
                openFeedbackFragment(it)
            }
        )
        viewModel.navigateToChat.observe(
            this, Observer {
                if (it) navigateToAppModule(Deeplink(AppModule.MOD_CHAT))
            }
        )
        // If the client is eligible, SellenixActivity starts; if not, the upgrade fragment opens.
        // Either way a LoadingStopper is posted to run 200 ms later on this thread's looper.
        baseActivityViewModel.clientEligible.observe(
            this, Observer {
                if (it) {
                    val intent = Intent(this, SellenixActivity::class.java)
                    startActivity(intent)
                } else
                    viewModel.openUpgradeFragment()
                Handler().postDelayed(LoadingStopper(this), 200)
            }
        )
    }

    fun onLoading(visibility: Boolean) {
        isLoading(visibility)

    }

    private fun openFeedbackFragment(feedbackParameters: FeedbackParameters) {
        addFeedback(feedbackParameters)
    }

    private fun closeFeedbackFragment() {
        closeFeedback()
    }


    /**
     * This adds rather than replaces, so fragments pile up in the container, each tagged with
     * getTAG. setupUI reads that container to decide whether a first fragment is needed.
     */
    private fun replaceFragment(it: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragmentPelvaLio, it, it.getTAG())
            commit()
        }
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * The link is used as a package name. A package that is missing or has no launcher gives a
     * null intent, and any exception from startActivity falls through to openWeb.
     */
    private fun openApp(link: String) {
        try {
            startActivity(packageManager.getLaunchIntentForPackage(link))
        } catch (e: Exception) {
            // not an installed app: fall back to opening it as a browser link
            openWeb(link)
        }
    }

    private fun openWeb(link: String) {
        // The raw link becomes the URL parameter of an external-web deeplink, which the base
        // activity resolves.
        val params = mapOf(AppModuleParams.URL.paramName to link)
        val deeplink = Deeplink(AppModule.MOD_WEB_EXTERNAL, appModuleParams = params)
        navigateToAppModule(deeplink)
    }

    private fun openModule(appModule: String) {
        navigateToLink(appModule)
    }

    override fun onBackPressed() {
        // When a feedback overlay is shown, back acts like tapping its secondary button if that
        // button is visible, otherwise its primary one. The click then goes through
        // onFeedbackAction like any tap, and the early return keeps back from also popping a
        // fragment.
        val currentFeedback = supportFragmentManager.findFragmentById(R.id.feedback_fragment)
        if (currentFeedback != null) {
            val feedbackFragment = currentFeedback as FeedBackOverlayFragment
            val secondaryButton = feedbackFragment.view?.findViewById<Button>(R.id.btn_action2)
            val button = if (secondaryButton != null && secondaryButton.visibility == View.VISIBLE) secondaryButton
            else feedbackFragment.view?.findViewById<Button>(R.id.btn_action1)
            button?.performClick()
            return
        }
        // Nothing else happens when closeTobiIfOpen consumes the press. On an upgrade redirect,
        // back goes home instead of stepping back one fragment.
        if (!closeTobiIfOpen()) {
            if (!viewModel.upgradeRedirect) viewModel.closeFragment()
            else closeToHomeClick()
        }
    }

    override fun setupUI() {
        // Missing extra counts as false.
        val isUpgradeRedirect = intent.getBooleanExtra("upgradeRedirect", false)
        viewModel.currentFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentPelvaLio)?.getTAG()
        // After recreation the fragment manager has already restored the container, so the tag is
        // non-null. A first fragment is therefore added only on a fresh start, which avoids
        // stacking duplicates.
        if (viewModel.currentFragment == null) {
            viewModel.openNextFragment()
        }

        if (isUpgradeRedirect) {
            viewModel.upgradeRedirect = true
            viewModel.openUpgradeFragment()
        }
        // Runs on every creation, including after rotation.
        viewModel.getAllBenefits(updateNeeded = false, fromDeeplink = false)
    }

    override fun setupStrings() {
    }

    override fun onFeedbackAction(feedBackResponse: FeedBackResponse) {
        // These tags must match those the view model puts into the FeedbackParameters it emits.
        // Any tag not listed goes to the base activity.
        when (feedBackResponse.actionTag) {
            "FEEDBACK_SUBSCRIBE_CONFIRM" -> {
                // The overlay is closed and the confirmation tracked before addBenefit starts; a
                // null benefit name is tracked as orEmpty.
                val benefitName = viewModel.currentBenefitDetail?.name
                baseActivityViewModel.trackLifeStyleActivationConfirmation(benefitName.orEmpty())
                closeFeedbackFragment()
                viewModel.addBenefit()
            }
            "FEEDBACK_SUBSCRIBE_CANCEL" -> {
                closeFeedbackFragment()
            }
            "FEEDBACK_ERROR_ADD",
            "FEEDBACK_ERROR_UPDATE" -> {
                closeFeedbackFragment()
            }
            "FEEDBACK_ERROR_LIST",
            "FEEDBACK_ERROR_COUPON" -> {
                // Unlike add and update errors, which leave the current screen as it is, a list or
                // coupon error also steps back one fragment.
                closeFeedbackFragment()
                viewModel.closeFragment()
            }
            "FEEDBACK_UNSUBSCRIBE_CONFIRM" -> {
                val benefitName = viewModel.currentBenefitDetail?.name
                baseActivityViewModel.trackLifeStyleDeactivationConfirmation(benefitName.orEmpty())
                closeFeedbackFragment()
                viewModel.deleteBenefit()
            }
            "FEEDBACK_UNSUBSCRIBE_CANCEL" -> {
                closeFeedbackFragment()
            }
            "FEEDBACK_UNSUBSCRIBE_DONE" -> {
                // closeFragment is called twice to step back two fragments, then the benefit list
                // is fetched again.
                closeFeedbackFragment()
                viewModel.closeFragment()
                viewModel.closeFragment()
                viewModel.getAllBenefits(updateNeeded = false, fromDeeplink = false)
            }
            "FEEDBACK_ERROR_DELETE" -> {
                closeFeedbackFragment()
            }
            else -> super.onFeedbackAction(feedBackResponse)
        }
    }
}
