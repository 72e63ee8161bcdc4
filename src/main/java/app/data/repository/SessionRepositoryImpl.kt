package app.data.repository

import androidx.lifecycle.MutableLiveData
import app.domain.repository.SessionRepository
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.PromotionBannerResponse
import qa.vodafone.myvodafone.data.models.PromotionResponse
import qa.vodafone.myvodafone.data.models.UsageResponse
import qa.vodafone.myvodafone.data.models.UserAppModuleEligibility
import qa.vodafone.myvodafone.data.models.UserMenuSectionResource
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.User

/** The session in memory: one for the app's run. */
class SessionRepositoryImpl private constructor() : SessionRepository {

    var appLanguage: String = ""

    private val currentUser by lazy { MutableLiveData<User>() }
    private val usageInfo by lazy { MutableLiveData<UsageResponse>() }
    private val userBillInfo by lazy { MutableLiveData<BillInfoResponse>() }
    private val dashboardInfo by lazy { MutableLiveData<DashboardResponse>() }
    private val menuDetails by lazy { MutableLiveData<List<UserMenuSectionResource>>() }
    private val appModuleIdMap by lazy { MutableLiveData<Map<Int, AppModule>>() }
    private val userPromotions by lazy { MutableLiveData<List<PromotionResponse>>() }
    private val promotionBanner by lazy { MutableLiveData<PromotionBannerResponse>() }

    private var primaryUser: User? = null
    private var appModuleEligibility: Map<AppModule, UserAppModuleEligibility>? = null
    private var authenticationContext: AuthenticationContext = AuthenticationContext.NOT_LOGGED_IN

    override fun setUserInfo(user: User) {
        currentUser.value = user
    }

    override fun getUserInfo(): MutableLiveData<User> = currentUser

    override fun storePrimaryUser(user: User) {
        primaryUser = user
    }

    override fun getPrimaryUser(): User? = primaryUser

    override fun storeUserUsage(usageResponse: UsageResponse) {
        usageInfo.value = usageResponse
    }

    override fun getUsage(): MutableLiveData<UsageResponse> = usageInfo

    override fun storeBillingInfo(billInfoResponse: BillInfoResponse) {
        userBillInfo.value = billInfoResponse
    }

    override fun getUserBillingInfo(): MutableLiveData<BillInfoResponse> = userBillInfo

    override fun storeDashboardInfo(dashboardResponse: DashboardResponse) {
        dashboardInfo.value = dashboardResponse
    }

    override fun getDashboard(): MutableLiveData<DashboardResponse> = dashboardInfo

    override fun setMenuDetails(menuDetails: List<UserMenuSectionResource>) {
        this.menuDetails.value = menuDetails
    }

    override fun getMenuDetails(): List<UserMenuSectionResource>? = menuDetails.value

    override fun setAppModulesEligibility(eligibility: Map<AppModule, UserAppModuleEligibility>) {
        appModuleEligibility = eligibility
    }

    override fun getAppModuleEligibility(): Map<AppModule, UserAppModuleEligibility>? = appModuleEligibility

    override fun setAppModuleIdMap(idMap: Map<Int, AppModule>) {
        appModuleIdMap.value = idMap
    }

    override fun getAppModuleIdMap(): Map<Int, AppModule>? = appModuleIdMap.value

    override fun setUserPromotions(promotions: List<PromotionResponse>) {
        userPromotions.value = promotions
    }

    override fun setAuthenticationContext(authenticationContext: AuthenticationContext) {
        this.authenticationContext = authenticationContext
    }

    override fun getAuthenticationContext(): AuthenticationContext = authenticationContext

    companion object {
        @Volatile
        private var INSTANCE: SessionRepositoryImpl? = null

        val instance: SessionRepositoryImpl
            get() = INSTANCE ?: synchronized(this) {
                INSTANCE ?: SessionRepositoryImpl().also { INSTANCE = it }
            }

        @JvmName("getInstanceOf")
        fun getInstance(): SessionRepositoryImpl = instance

        fun getContext(): SessionRepositoryImpl = instance

        fun create(): SessionRepositoryImpl = instance
    }
}
