package qa.vodafone.myvodafone.presentation.home

import products.services.main.ProductsMainFragment
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.strings.getValueOrKey
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.NetPerformUseCase
import app.domain.usecase.PermissionUseCase
import app.domain.usecase.SessionUseCase
import app.domain.usecase.SharedPreferencesUseCase
import app.bill.BillParameters
import app.feedback.FeedbackParameters
import app.home.adapter.BucketsViewPagerAdapter
import app.home.adapter.DiscoverRecyclerAdapter
import app.idm.login.LoginView
import app.msisdn.change.MsisdnChangeFragment
import app.offers.DailyOffersEmptyFragment
import app.offers.DailyOffersFragment
import app.offers.OffersViewModel
import app.products.popupusage.PopupUsageFragment
import app.products.popupusage.PopupUsageResponse
import app.products.popupusage.PopupUsageResponseListener
import app.products.services.ProductsViewModel
import app.splash.SplashFragment
import app.tutorial.TutorialViewModel
import app.tutorial.slides.TutorialFragmentOne
import app.unica.offer.UnicaOfferFragment
import app.util.DeepLinkHelper
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import permissions.PermissionsViewModel
import presentation.home.HomeObserverClickListener
import presentation.home.HomeViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.MenuHomepageLocation
import qa.vodafone.myvodafone.data.models.PromotionResponse
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.AppModuleParams
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.bill.BillActivity
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import qa.vodafone.myvodafone.presentation.survey.SurveyConfirmListener
import qa.vodafone.myvodafone.presentation.survey.SurveyOverlayFragment
import qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager
import qa.vodafone.myvodafone.util.analytics.adobe.AdobeTargetData
import qa.vodafone.myvodafone.util.analytics.adobe.VoiceVodafoneItem

/**
 * The launcher and the app's hub. It starts with the splash, then shows the tutorial on the first run, asks for the
 * permissions again after an update, and then shows Tobi, loads the home dashboard and opens the deep link or push it was started with.
 * The dashboard shows the line's buckets, its my-plan card, the error card (reload), the promotion banners, the
 * quick-access and discover menus and the discover tiles; offers for you open over it. Each time home shows, its page
 * is tracked and Adobe Target's nudge or popup for it shows over it (the survey overlay, or the feedback overlay).
 */
class HomeActivity : BaseActivity(), SplashFragment.SplashListener, LoginView, PopupUsageResponseListener,
    AdobeAnalyticsManager.TargetUICallback, SurveyConfirmListener {

    companion object {
        const val EXTRA_DEEPLINK = "deeplink"
        private const val PERMISSIONS_REQUEST = 1
        // the rows of a menu shown before its "more" label opens it
        private const val MENU_ROWS = 2
        private const val MENU_COLUMNS = 3

        @JvmStatic
        fun accessViewModel(activity: HomeActivity): HomeViewModel = activity.homeViewModel
    }

    /** The dashboard's state: the error card (with its reload), the my-plan card and the menus of the line. */
    class ObserverCallback(@JvmField val activity: HomeActivity) : Observer<HomeViewModel.UiState> {
        override fun onChanged(state: HomeViewModel.UiState) {
            activity.findViewById<View>(R.id.home_error_card).visibility = if (state.quotaError) View.VISIBLE else View.GONE
            activity.findViewById<View>(R.id.home_error_retry).setOnClickListener(HomeObserverClickListener(this))
            activity.findViewById<TextView>(R.id.home_plan_name).text = activity.session.getUserInfo().value?.planName ?: ""
            activity.showMenus()
        }
    }

    private lateinit var tutorialViewModel: TutorialViewModel
    private lateinit var permissionsViewModel: PermissionsViewModel
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var offersViewModel: OffersViewModel
    private val session = SessionUseCase(SessionRepositoryImpl.getInstance())
    private val preferences by lazy { SharedPreferencesUseCase(LocalPreferencesRepositoryImpl.getInstance(application)) }
    private var pendingDeeplink: Deeplink? = null
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        tutorialViewModel = ViewModelProviders.of(this).get(TutorialViewModel::class.java)
        permissionsViewModel = ViewModelProviders.of(this).get(PermissionsViewModel::class.java)
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        offersViewModel = ViewModelProviders.of(this).get(OffersViewModel::class.java)
        offersViewModel.setBaseVieModel(baseActivityViewModel)
        setupUI()
        setupObservers()
        pendingDeeplink = deeplinkOf(intent)
        if (savedInstanceState == null) showFragment(SplashFragment())
    }

    override fun onResume() {
        super.onResume()
        if (started) AdobeAnalyticsManager.dashboard(this)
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
        findViewById<RecyclerView>(R.id.home_discover_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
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
        homeViewModel.uiStateLive.observe(this, ObserverCallback(this))
        homeViewModel.navState.observe(this, Observer { if (!it.markHandled()) openDeeplink(it.peekContent()) })
        homeViewModel.promotionBanners.observe(this, Observer { showPromotions(it) })
        homeViewModel.visibleDiscoverCards.observe(this, Observer {
            findViewById<RecyclerView>(R.id.home_discover_list).adapter = DiscoverRecyclerAdapter(homeViewModel, it)
        })
        session.getDashboard().observe(this, Observer { it?.let { showBuckets(it) } })
        offersViewModel.replaceWithNoOffers.observe(this, Observer { if (!it.markHandled()) showFragment(DailyOffersEmptyFragment()) })
        offersViewModel.endJourney.observe(this, Observer { if (!it.markHandled()) removeFragmentForceFully() })
        offersViewModel.navigateTo.observe(this, Observer { if (!it.markHandled()) navigateToLink(it.peekContent()) })
        offersViewModel.addFeedback.observe(this, Observer { if (!it.markHandled()) addFeedback(it.peekContent()) })
        offersViewModel.onLoading.observe(this, Observer { isLoading(it) })
    }

    // The line's buckets, one circle a section; the my-plan card leads to the plan's usage
    private fun showBuckets(dashboard: DashboardResponse) {
        val buckets = ArrayList(listOfNotNull(dashboard.balance, dashboard.data, dashboard.calls, dashboard.sms,
            dashboard.flexBalance, dashboard.broadband, dashboard.iptv, dashboard.landlines).filter { it.buckets.isNotEmpty() })
        val pager = findViewById<ViewPager2>(R.id.home_buckets_pager)
        pager.adapter = BucketsViewPagerAdapter(homeViewModel, buckets)
        findViewById<View>(R.id.home_my_plan_card).setOnClickListener(MyPlanClickListener(pager, this, buckets))
    }

    private fun showPromotions(promotions: List<PromotionResponse>) {
        val banners = findViewById<LinearLayout>(R.id.home_promotions)
        banners.removeAllViews()
        promotions.forEach { promotion ->
            banners.addView(ImageView(this).also { Glide.with(this).load(promotion.icon).into(it) })
            banners.addView(TextView(this).apply { text = promotion.name })
        }
    }

    // The quick-access and discover menus of the line: two rows each, all of them after a click on "more"
    private fun showMenus() {
        val menuList = session.getMenuDetails()?.toMutableList() ?: return
        // a guest has no sections: the menus (and their titles) of a line that logged out go
        findViewById<GridView>(R.id.home_quick_access_grid).adapter = null
        findViewById<GridView>(R.id.home_discover_menu_grid).adapter = null
        findViewById<TextView>(R.id.home_quick_access_title).text = ""
        findViewById<TextView>(R.id.home_discover_menu_title).text = ""
        val itemHeight = 96 * resources.displayMetrics.density
        for (section in menuList) {
            val quickAccess = section.menuLocation == MenuHomepageLocation.QUICKACCESSMENU
            val grid = findViewById<GridView>(if (quickAccess) R.id.home_quick_access_grid else R.id.home_discover_menu_grid)
            val title = findViewById<TextView>(if (quickAccess) R.id.home_quick_access_title else R.id.home_discover_menu_title)
            val more = findViewById<TextView>(if (quickAccess) R.id.home_quick_access_more else R.id.home_discover_menu_more)
            val separator = findViewById<View>(if (quickAccess) R.id.home_quick_access_separator else R.id.home_discover_menu_separator)
            val items = section.menus ?: emptyList()
            val rows = (items.size + MENU_COLUMNS - 1) / MENU_COLUMNS
            section.menuTotalHeight = (rows * itemHeight).toInt()
            section.menuMinHeight = (minOf(rows, MENU_ROWS) * itemHeight).toInt()
            title.text = stringRes.getValueOrKey(section.title)
            grid.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items.map { stringRes.getValueOrKey(it.title) })
            grid.setOnItemClickListener { _, _, position, _ ->
                openDeeplink(Deeplink(DeepLinkHelper().getAppModuleByName(items[position].moduleName ?: ""),
                    appModuleParams = items[position].moduleParams))
            }
            grid.layoutParams = grid.layoutParams.apply { height = section.menuMinHeight }
            more.visibility = if (rows > MENU_ROWS) View.VISIBLE else View.GONE
            more.setOnClickListener(if (quickAccess) QuickaccessItemClickListener(menuList, items.size, grid, title, separator, more,
                section.menuMinHeight, section, this, items, itemHeight)
            else DiscoverItemClickListener(menuList, grid, title, separator, more, section.menuMinHeight, section, this, items,
                itemHeight, homeViewModel.userType))
        }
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
        baseActivityViewModel.visibilityOfTobiFragment(true)
        tryToUpdateDashboard(fullUpdate = true)
        AdobeAnalyticsManager.dashboard(this)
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
            // offers for you (the prepaid's Unica offers without a push's offer, the postpaid's offers); a push's offer
            AppModule.MOD_UNICA -> if (deeplink.additionalParameter == null) showFragment(DailyOffersFragment())
                else showFragment(UnicaOfferFragment.newInstance(deeplink))
            AppModule.MOD_POSTPAID_UNICA -> showFragment(DailyOffersFragment())
            // the bill and recharge journeys (the everything-OK check's buttons)
            AppModule.MOD_BILLING -> startActivity(Intent(this, BillActivity::class.java)
                .putExtra("parameters", BillParameters(BillJourneyType.MY_BILL, null, null)))
            AppModule.MOD_RECHARGE -> startActivity(Intent(this, BillActivity::class.java)
                .putExtra("parameters", BillParameters(BillJourneyType.RECHARGE, deeplink.productId, deeplink.rechargeType)))
            // the dashboard's My plan card: products and services on its My plan tab
            AppModule.MOD_USAGE -> if (deeplink.additionalParameter == "myplan") showFragment(ProductsMainFragment())
            // a bucket's circle, the everything-OK check's usage buttons: the usage popup over home
            else lifecycleScope.launch {
                ViewModelProvider(this@HomeActivity).get(ProductsViewModel::class.java).getUsagePopupParameters()?.let {
                    supportFragmentManager.beginTransaction().replace(R.id.feedback_fragment, PopupUsageFragment.newInstance(it))
                        .commitAllowingStateLoss()
                }
            }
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

    // the usage popup closes; its button opens the line's plan
    override fun onPopupUsageResult(popupUsageResponse: PopupUsageResponse) {
        closeFeedback()
        if (popupUsageResponse.actionTag == "myplan") openDeeplink(Deeplink(AppModule.MOD_USAGE, additionalParameter = "myplan"))
    }

    override fun onNavigationCancel() = removeFragmentForceFully()

    // Adobe Target's answer for home (on Adobe's thread): a survey nudge over home, a popup on the feedback overlay
    // (its confirming button leads to the popup's link); no view in the tree shows voice-of-Vodafone cards
    override fun showSurveyPopup(data: AdobeTargetData) = runOnUiThread {
        supportFragmentManager.beginTransaction().replace(R.id.feedback_fragment, SurveyOverlayFragment.newInstance(data))
            .commitAllowingStateLoss()
    }

    override fun showAlertDialog(data: AdobeTargetData) = runOnUiThread {
        addFeedback(FeedbackParameters(title = data.title, subTitle = data.message,
            showAction1 = data.negButText.isNotEmpty(), action1Message = data.negButText,
            showAction2 = data.posButText.isNotEmpty(), action2Message = data.posButText,
            deeplink = Deeplink(AppModule.MOD_WEB_EXTERNAL, appModuleParams = mapOf(AppModuleParams.URL.paramName to data.posButActionUrl))))
    }

    override fun addAdobeVoiceOfVodafone(items: List<VoiceVodafoneItem>) = Unit

    // the survey's confirm: the survey's page
    override fun onSurveyConfirmAction(reason: String) {
        closeFeedback()
        openDeeplink(Deeplink(AppModule.MOD_WEB_EXTERNAL, appModuleParams = mapOf(AppModuleParams.URL.paramName to reason)))
    }
}
