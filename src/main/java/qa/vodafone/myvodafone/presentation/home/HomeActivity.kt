package qa.vodafone.myvodafone.presentation.home

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.NetPerformUseCase
import app.domain.usecase.PermissionUseCase
import app.domain.usecase.SharedPreferencesUseCase
import app.feedback.FeedbackParameters
import app.idm.login.LoginView
import app.msisdn.change.MsisdnChangeFragment
import app.splash.SplashFragment
import app.tutorial.TutorialViewModel
import app.tutorial.slides.TutorialFragmentOne
import app.util.DeepLinkHelper
import kotlinx.coroutines.launch
import permissions.PermissionsViewModel
import presentation.home.HomeViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.AppModuleParams
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * The launcher and the app's hub. It starts with the splash, then shows the tutorial on the first run, asks for the
 * permissions again after an update, and then loads the home dashboard and opens the deep link or push it was started with.
 */
class HomeActivity : BaseActivity(), SplashFragment.SplashListener, LoginView {

    companion object {
        const val EXTRA_DEEPLINK = "deeplink"
        private const val PERMISSIONS_REQUEST = 1
    }

    private lateinit var tutorialViewModel: TutorialViewModel
    private lateinit var permissionsViewModel: PermissionsViewModel
    private lateinit var homeViewModel: HomeViewModel
    private val preferences by lazy { SharedPreferencesUseCase(LocalPreferencesRepositoryImpl.getInstance(application)) }
    private var pendingDeeplink: Deeplink? = null
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        tutorialViewModel = ViewModelProviders.of(this).get(TutorialViewModel::class.java)
        permissionsViewModel = ViewModelProviders.of(this).get(PermissionsViewModel::class.java)
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        setupObservers()
        pendingDeeplink = deeplinkOf(intent)
        if (savedInstanceState == null) showFragment(SplashFragment())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deeplinkOf(intent)?.let { if (started) openDeeplink(it) else pendingDeeplink = it }
    }

    // The deep link another screen hands over, or the one of a push or a vfqa:// link
    private fun deeplinkOf(intent: Intent): Deeplink? =
        ((intent.getSerializableExtra(EXTRA_DEEPLINK) as? Deeplink) ?: DeepLinkHelper().processNewIntent(intent))
            .takeIf { it.appModule != AppModule.MOD_NO_MODE }

    override fun setupUI() {
    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        tutorialViewModel.getOnBoardingComplete().observe(this, Observer { if (it) tutorialViewModel.onFinishTutorial() })
        tutorialViewModel.getFinishTutorial().observe(this, Observer {
            if (it) {
                preferences.updateFirstRun()
                askPermissions()
            }
        })
        tutorialViewModel.getMaybeLaterEvent().observe(this, Observer { if (!it.markHandled()) askPermissions() })
    }

    override fun onSplashFinished() {
        if (preferences.isFirstRun()) {
            val userType = SessionRepositoryImpl.getInstance().getUserInfo().value?.userType ?: UserType.UNKNOWN
            showFragment(TutorialFragmentOne(userType))
        } else {
            askPermissions()
        }
    }

    override fun onLogoAnimationDone() {
    }

    override fun onSplashSkipped() = onSplashFinished()

    override fun onSplashAnimationStarted() {
    }

    // After an update the permissions the measurement SDK needs are asked again
    private fun askPermissions() {
        lifecycleScope.launch {
            val permissionUseCase = PermissionUseCase(application, LocalPreferencesRepositoryImpl.getInstance(application),
                SystemInfoRepositoryImpl.getInstance(application))
            if (permissionUseCase.askPermissions()) {
                permissionsViewModel.permissionsScreen()
                ActivityCompat.requestPermissions(this@HomeActivity,
                    NetPerformUseCase().getNetPerformPermissions().toTypedArray(), PERMISSIONS_REQUEST)
            } else {
                onStartFinished()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST) {
            permissionsViewModel.permissionsScreenButtonClick()
            permissionsViewModel.updateVersion()
            onStartFinished()
        }
    }

    private fun onStartFinished() {
        started = true
        removeFragmentForceFully()
        tryToUpdateDashboard(fullUpdate = true)
        pendingDeeplink?.let {
            pendingDeeplink = null
            openDeeplink(it)
        }
    }

    /** Loads home for the session's line (again after a line change); a full update also brings the discover tiles. */
    fun tryToUpdateDashboard(fullUpdate: Boolean = false) = homeViewModel.loadDashboard(fullUpdate)

    /** Opens the module a deep link names. */
    fun openDeeplink(deeplink: Deeplink) {
        when (deeplink.appModule) {
            AppModule.MOD_WEB_EXTERNAL -> deeplink.appModuleParams[AppModuleParams.URL.paramName]?.let {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
            // the account sheet: the lines of the account, switching to one reloads home
            AppModule.MOD_ACCOUNTS -> supportFragmentManager.beginTransaction()
                .replace(R.id.feedback_fragment, MsisdnChangeFragment()).commitAllowingStateLoss()
            else -> Unit
        }
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.home_fragment_container, fragment).commitAllowingStateLoss()
    }

    /** Removes the start's fragment (splash or tutorial) that covers the home screen. */
    fun removeFragmentForceFully() {
        supportFragmentManager.findFragmentById(R.id.home_fragment_container)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    // The everything-OK check and the promo popup close back to home; a check's button opens its module
    override fun navigateBack() = removeFragmentForceFully()

    override fun showMessage(description: String?) {
        description?.let { openDeeplink(Deeplink(AppModule.valueOf(it))) }
    }

    override fun onLoading(isLoading: Boolean) {
        this.isLoading(isLoading)
    }

    override fun onFeedbackAsked(feedbackParameters: FeedbackParameters) = addFeedback(feedbackParameters)

    override fun onNavigationCancel() = removeFragmentForceFully()
}
