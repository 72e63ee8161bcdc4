package presentation.home

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.data.repository.BillingRepositoryImpl
import app.data.repository.DashboardRepositoryImpl
import app.data.repository.DiscoverRepositoryImpl
import app.data.repository.PromotionsRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.DashboardInfoUseCase
import app.domain.usecase.DiscoverUseCase
import app.domain.usecase.PromotionsUseCase
import app.domain.usecase.SessionUseCase
import app.domain.usecase.UserBillingInfoUseCase
import app.network3.AppNetworkClient
import app.util.DeepLinkHelper
import app.util.Event
import app.util.Failure
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.DiscoverCardDetail
import qa.vodafone.myvodafone.data.models.PromotionResponse
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.AppModuleParams
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType

/**
 * The home dashboard: for the logged-in line, its dashboard (buckets), its bill, its promotion banners and the
 * discover tiles, loaded side by side (DashboardsFetchCoroutine, DiscoverTilesScope) and kept in the session; without
 * a session the mobile network's header login is tried again and again (StartLoginRetry), and a guest is turned to the
 * not-logged-in home (LogoutScope).
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    data class UiState(
        val usertype: UserType = UserType.UNKNOWN,
        val loadingUserInfo: Boolean = false,
        val quotaError: Boolean = false,
        val checkBill: Boolean = false,
        val expireDate: Boolean = false
    )

    val appContext: Context = application
    val loginJob = Job()
    val scope = CoroutineScope(Dispatchers.Main + loginJob)
    val dashboardDataSource = SessionUseCase(SessionRepositoryImpl.getInstance())

    var userType: UserType = UserType.UNKNOWN
    var uiState = UiState()
    // the error card's reload sets the state under this name
    var callback: UiState
        get() = uiState
        set(value) {
            uiState = value
        }
    val uiStateLive = MutableLiveData<UiState>()
    val loadingState2 = MutableLiveData<Boolean>()
    val progressState = MutableLiveData<Boolean>()
    val promotionBanners = MutableLiveData<List<PromotionResponse>>()
    val discoverCards = ArrayList<DiscoverCardDetail>()
    val visibleDiscoverCards = MutableLiveData<List<DiscoverCardDetail>>()
    // where a bucket, a discover tile or the my-plan card leads
    val navState = MutableLiveData<Event<Deeplink>>()
    private var loginRetry: TimerTask? = null

    /** Loads the logged-in line's dashboard (with the discover tiles on a full update), or the guest's home. */
    fun loadDashboard(fullUpdate: Boolean) {
        val user = dashboardDataSource.getUserInfo().value
        if (user == null || !dashboardDataSource.isUserLoggedIn()) {
            startLoginRetry()
            return
        }
        val network = AppNetworkClient.getClient()
        applyUserDashboard(user)
        applyUser(user)
        loadingState2.value = true
        scope.launch(block = DashboardsFetchCoroutine(this, user, DashboardInfoUseCase(DashboardRepositoryImpl.getInstance(network)),
            dashboardDataSource.getAuthenticationContext(), UserBillingInfoUseCase(BillingRepositoryImpl.getInstance(network)),
            PromotionsUseCase(PromotionsRepositoryImpl.getInstance(network))))
        if (fullUpdate) {
            scope.launch(block = DiscoverTilesScope(this, DiscoverUseCase(DiscoverRepositoryImpl.getInstance(network))))
        }
    }

    /** Without a session: the header login is tried for 8 seconds; then the dashboard, or the guest's home. */
    fun startLoginRetry() {
        progressState.value = true
        scope.launch { loginRetry = StartLoginRetry(this@HomeViewModel, AtomicReference(dashboardDataSource.getToken())).invoke(this) }
    }

    fun refreshDashboardCards() {
        progressState.value = false
        if (dashboardDataSource.getUserInfo().value != null && dashboardDataSource.isUserLoggedIn()) loadDashboard(true)
        else scope.launch(block = LogoutScope(this))
    }

    // The line's menus (quick access, discover) and the modules it may open (with their hard login, by the menus' ids)
    fun applyUserDashboard(user: User) {
        dashboardDataSource.setupMenuData(user)
        dashboardDataSource.setAppModuleIdMap()
        dashboardDataSource.setupAppModulesEligibility(user)
    }

    /** The error card's reload: the dashboard (prepaid) or the bill (postpaid, fixed) again, within 20 seconds. */
    fun onObserverActionClicked() {
        val network = AppNetworkClient.getClient()
        scope.launch(block = Card2ErrorClickCoroutine(this, AtomicReference(DashboardInfoUseCase(DashboardRepositoryImpl.getInstance(network))),
            AtomicReference(dashboardDataSource.getUserInfo().value), AtomicReference(UserBillingInfoUseCase(BillingRepositoryImpl.getInstance(network)))))
    }

    /** The empty discover card: the tiles again. */
    fun onDiscoverClicked() {
        scope.launch(block = DiscoverTilesScope(this, DiscoverUseCase(DiscoverRepositoryImpl.getInstance(AppNetworkClient.getClient()))))
    }

    /** A discover tile's link: a web page, a vfqa:// deep link or a module's name. */
    fun handleRedirect(redirect: String) {
        navState.value = Event(if (redirect.startsWith("http")) Deeplink(AppModule.MOD_WEB_EXTERNAL,
            appModuleParams = mapOf(AppModuleParams.URL.paramName to redirect)) else DeepLinkHelper().processModule(redirect))
    }

    /** A bucket's circle: its usage. */
    fun navigateToChartFragment(title: String, subtitle: String, isPlus: Boolean, expiry: String) {
        navState.value = Event(Deeplink(AppModule.MOD_USAGE, additionalParameter = expiry))
    }

    fun applyUser(user: User) {
        userType = user.userType
        uiState = uiState.copy(usertype = userType, loadingUserInfo = true, quotaError = false)
        uiStateLive.value = uiState
    }

    fun updateUser(user: User) {
        dashboardDataSource.setUserInfo(user)
        uiStateLive.value = uiState
    }

    fun onDashboardLoaded(dashboard: DashboardResponse) = updateDashboard(dashboard)

    fun updateDashboard(dashboard: DashboardResponse) {
        dashboardDataSource.storeDashboardInfo(dashboard)
        uiState = uiState.copy(loadingUserInfo = false, quotaError = false)
        uiStateLive.value = uiState
    }

    fun onBalanceResult(failure: Failure) = onEvent(failure)

    fun onEvent(failure: Failure) = showErrorState()

    fun showErrorState() {
        uiState = uiState.copy(loadingUserInfo = false, quotaError = true)
        uiStateLive.value = uiState
        loadingState2.value = false
    }

    fun onBillInfoLoaded(billInfo: BillInfoResponse) = updateBillInfo(billInfo)

    fun updateBillInfo(billInfo: BillInfoResponse) {
        dashboardDataSource.storeBillingInfo(billInfo)
        uiState = uiState.copy(checkBill = true)
        uiStateLive.value = uiState
    }

    fun onBillingInfoFailed() {
        uiState = uiState.copy(checkBill = false)
        uiStateLive.value = uiState
    }

    fun turnUserToNotLoggedIn() {
        dashboardDataSource.setAuthenticationContext(AuthenticationContext.NOT_LOGGED_IN)
        userType = UserType.UNKNOWN
        uiState = UiState()
        uiStateLive.value = uiState
        // a guest's home has no promotions and no discover tiles
        promotionBanners.value = emptyList()
        discoverCards.clear()
        visibleDiscoverCards.value = discoverCards
    }

    fun clearProgress() {
        progressState.value = false
        loadingState2.value = false
    }

    override fun onCleared() {
        super.onCleared()
        loginRetry?.cancel()
        loginJob.cancel()
    }
}
