package qa.vodafone.myvodafone.presentation.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseActivityViewModel
import app.feedback.FeedBackOverlayFragment
import app.feedback.FeedbackActionListener
import app.feedback.FeedbackParameters
import app.feedback.FeedbackResponse
import app.loading.LoadingFragment
import app.util.AppConfig
import app.util.DeepLinkHelper
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.home.HomeActivity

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
            if (visible) add(R.id.loading_fragment, fragment) else remove(fragment)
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

    /** Back closes Tobi's open chat first: true when it was open. */
    fun closeTobiIfOpen(): Boolean {
        if (baseActivityViewModel.tobiFragmentVisible.value != true) return false
        baseActivityViewModel.visibilityOfTobiFragment(false)
        return true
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

    /** The own number keyboard (OTP entry) hands its keys to the screen; a screen that shows it overrides these. */
    open fun onKeyboardNumberClick(num: Int) {
    }

    open fun onKeyboardDeleteClick() {
    }

    open fun onKeyboardCloseClick() {
    }

    open fun keyboardTopPos(size: Int) {
    }

    /** A feedback button: close the overlay and follow the button's deep link, if it has one. */
    override fun onFeedbackAction(feedBackResponse: FeedbackResponse) {
        closeFeedback()
        feedBackResponse.actionDeeplink?.let { navigateToAppModule(it) }
    }
}
