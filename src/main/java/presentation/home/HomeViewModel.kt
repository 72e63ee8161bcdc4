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
import app.util.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.DiscoverCardDetail
import qa.vodafone.myvodafone.data.models.PromotionResponse
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType

/**
 * The home dashboard: for the logged-in line, its dashboard (buckets), its bill, its promotion banners and the
 * discover tiles, loaded side by side (DashboardsFetchCoroutine, DiscoverTilesScope) and kept in the session; a guest
 * is turned to the not-logged-in home (LogoutScope).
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
    val uiStateLive = MutableLiveData<UiState>()
    val loadingState2 = MutableLiveData<Boolean>()
    val progressState = MutableLiveData<Boolean>()
    val promotionBanners = MutableLiveData<List<PromotionResponse>>()
    val discoverCards = ArrayList<DiscoverCardDetail>()
    val visibleDiscoverCards = MutableLiveData<List<DiscoverCardDetail>>()

    /** Loads the logged-in line's dashboard (with the discover tiles on a full update), or the guest's home. */
    fun loadDashboard(fullUpdate: Boolean) {
        val user = dashboardDataSource.getUserInfo().value
        if (user == null || !dashboardDataSource.isUserLoggedIn()) {
            scope.launch(block = LogoutScope(this))
            return
        }
        val network = AppNetworkClient.getClient()
        applyUser(user)
        loadingState2.value = true
        scope.launch(block = DashboardsFetchCoroutine(this, user, DashboardInfoUseCase(DashboardRepositoryImpl.getInstance(network)),
            dashboardDataSource.getAuthenticationContext(), UserBillingInfoUseCase(BillingRepositoryImpl.getInstance(network)),
            PromotionsUseCase(PromotionsRepositoryImpl.getInstance(network))))
        if (fullUpdate) {
            scope.launch(block = DiscoverTilesScope(this, DiscoverUseCase(DiscoverRepositoryImpl.getInstance(network))))
        }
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
    }

    fun clearProgress() {
        progressState.value = false
        loadingState2.value = false
    }

    override fun onCleared() {
        super.onCleared()
        loginJob.cancel()
    }
}
