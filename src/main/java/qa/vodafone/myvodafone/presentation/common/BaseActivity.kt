package qa.vodafone.myvodafone.presentation.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseActivityViewModel
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import app.feedback.FeedBackOverlayFragment
import app.feedback.FeedbackActionListener
import app.feedback.FeedbackParameters
import app.feedback.FeedbackResponse
import app.loading.LoadingFragment
import app.network3.AppNetworkAuthenticator
import app.util.AppConfig
import app.util.DeepLinkHelper
import app.util.Event
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import qa.vodafone.myvodafone.presentation.idm.changepassword.IdmChangePasswordActivity
import qa.vodafone.myvodafone.presentation.idm.popup.IdmPopupFragment
import qa.vodafone.myvodafone.presentation.tobi.TobiMainFragment
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

/**
 * The activities' base: each screen's layout goes into [R.layout.activity_base], which also holds the Tobi container,
 * the feedback overlay and the loading overlay; it shows what the activity-scoped [BaseActivityViewModel] asks for.
 */
abstract class BaseActivity : AppCompatActivity(), FeedbackActionListener {

    lateinit var baseActivityViewModel: BaseActivityViewModel

    @get:JvmName("getStringResMap")
    val stringRes: Map<String, String> get() = AppConfig.getStrings()

    private var loadingFragment: LoadingFragment? = null

    abstract fun setupUI()

    abstract fun setupButtons()

    abstract fun setupStrings()

    abstract fun setupObservers()

    open fun getPageName(): String = javaClass.simpleName

    fun getStringRes(): Map<String, String> = stringRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseActivityViewModel = ViewModelProviders.of(this).get(BaseActivityViewModel::class.java)
        baseActivityViewModel.loading.observe(this, Observer { showLoading(it) })
        baseActivityViewModel.feedback.observe(this, Observer { if (!it.markHandled()) addFeedback(it.peekContent()) })
        baseActivityViewModel.feedbackClosed.observe(this, Observer { if (!it.markHandled()) closeFeedback() })
        baseActivityViewModel.tobiHidden.observe(this, Observer { hideTobiLayout(it) })
        baseActivityViewModel.tobiFragmentVisible.observe(this, Observer { showTobi(it) })
        baseActivityViewModel.tobiInvisible.observe(this, Observer {
            findViewById<View>(R.id.tobi_container)?.visibility = if (it) View.INVISIBLE else View.VISIBLE
        })
        baseActivityViewModel.tobiPosition.observe(this, Observer { findViewById<View>(R.id.tobi_container)?.translationY = it })
        baseActivityViewModel.navigateToChatModule.observe(this, Observer { if (!it.markHandled()) navigateToAppModule(it.peekContent().deeplink) })
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_base)
        layoutInflater.inflate(layoutResID, findViewById<ViewGroup>(R.id.base_content), true)
    }

    fun isLoading(visible: Boolean, tag: String = "") = baseActivityViewModel.setLoading(visible, tag)

    private fun showLoading(visible: Boolean) {
        val fragment = loadingFragment ?: LoadingFragment.newInstance().also { loadingFragment = it }
        if (visible == fragment.isShowing() || findViewById<View>(R.id.loading_fragment) == null) return
        fragment.setShowing(visible)
        supportFragmentManager.beginTransaction().apply {
            // a new fragment each time: the removed one, added again in the same frame (one caller's end, the next one's
            // start), came back without its container
            if (visible) add(R.id.loading_fragment, fragment) else remove(fragment).also { loadingFragment = null }
        }.commitAllowingStateLoss()
    }

    fun addFeedback(parameters: FeedbackParameters) {
        if (findViewById<View>(R.id.feedback_fragment) == null) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.feedback_fragment, FeedBackOverlayFragment.newInstance(parameters))
            .commitAllowingStateLoss()
    }

    fun closeFeedback() {
        supportFragmentManager.findFragmentById(R.id.feedback_fragment)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    fun hideTobiLayout(hide: Boolean) {
        findViewById<View>(R.id.tobi_container)?.visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun tobiExists(exists: Boolean) = hideTobiLayout(!exists)

    /** Tobi in the Tobi container: placed the first time a screen shows it, then shown or hidden as the screens ask. */
    private fun showTobi(visible: Boolean) {
        val tobi = supportFragmentManager.findFragmentById(R.id.tobi_container)
        if (findViewById<View>(R.id.tobi_container) == null || (tobi == null && !visible)) return
        supportFragmentManager.beginTransaction().apply {
            if (tobi == null) add(R.id.tobi_container, TobiMainFragment.newInstance()) else if (visible) show(tobi) else hide(tobi)
        }.commitAllowingStateLoss()
    }

    fun closeToHomeClick() {
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        finish()
    }

    /** Opens the screen a deep link or module name names, through the home screen that routes app modules. */
    fun navigateToLink(link: String) = navigateToAppModule(DeepLinkHelper().processModule(link))

    fun navigateToAppModule(deeplink: Deeplink) {
        startActivity(Intent(this, HomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra(HomeActivity.EXTRA_DEEPLINK, deeplink))
    }

    /** After a password recovery: the new password for the IDM user, then on to [deeplink] (the item that asked for the login). */
    fun navigateToIdmChangePassword(deeplink: Deeplink, email: String, userKey: String, msisdn: String) {
        startActivity(Intent(this, IdmChangePasswordActivity::class.java)
            .putExtra(IdmChangePasswordActivity.EXTRA_DEEPLINK, deeplink)
            .putExtra(IdmChangePasswordActivity.EXTRA_EMAIL, email)
            .putExtra(IdmChangePasswordActivity.EXTRA_USER_KEY, userKey)
            .putExtra(IdmChangePasswordActivity.EXTRA_MSISDN, msisdn))
    }

    /**
     * A sensitive item (the bill PDF) is opened through the module router of this screen; without an IDM session, an item
     * the line's menus give the hard login asks for it first with the IDM popup in [R.id.idm_fragment].
     */
    fun goToSensitiveItem(deeplink: Deeplink) {
        if (AppNetworkAuthenticator.sessionManager.getSessionToken().isEmpty() &&
            SessionUseCase(SessionRepositoryImpl.getInstance()).isAppModuleSensitiveItem(deeplink.appModule)) {
            supportFragmentManager.beginTransaction().replace(R.id.idm_fragment, IdmPopupFragment.newInstance(deeplink))
                .commitAllowingStateLoss()
        } else {
            baseActivityViewModel.openAppModule(deeplink)
        }
    }

    fun closeIdmPopup() {
        supportFragmentManager.findFragmentById(R.id.idm_fragment)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    /** Closes the Tobi chat when it is open over the screen; true when it was. */
    fun closeTobiIfOpen(): Boolean {
        val tobi = supportFragmentManager.findFragmentById(R.id.tobi_container) ?: return false
        if (baseActivityViewModel.isTobiFragmentClosed()) return false
        baseActivityViewModel.closeTobiFragment(true)
        supportFragmentManager.beginTransaction().remove(tobi).commitAllowingStateLoss()
        return true
    }

    /** The own number keyboard (OTP entry) hands its keys to the screen; a screen that shows it overrides these. */
    open fun onKeyboardNumberClick(num: Int) {
    }

    open fun onKeyboardDeleteClick() {
    }

    open fun onKeyboardCloseClick() {
    }

    open fun keyboardTopPos(size: Int) {
    }

    /** A feedback button: close the overlay and follow the button's deep link, if it has one (the chat hears the button too). */
    override fun onFeedbackAction(feedBackResponse: FeedbackResponse) {
        closeFeedback()
        // the account sheet's log out, confirmed: no one is logged in any more and home shows the guest's
        if (feedBackResponse.actionTag == "logout_click") {
            SessionUseCase(SessionRepositoryImpl.getInstance()).resetUserInfo()
            (this as? HomeActivity)?.let { HomeActivity.accessViewModel(it).refreshDashboardCards() }
            // Tobi's line conversations go: Tobi as a guest's start shows it
            ViewModelProviders.of(this).get(TobiViewModel::class.java).startAsGuest()
        }
        baseActivityViewModel.onAcceptOfferFromFeedback.value = Event(feedBackResponse)
        feedBackResponse.actionDeeplink?.takeIf { it.appModule != AppModule.MOD_NO_MODE }?.let { navigateToAppModule(it) }
    }
}
