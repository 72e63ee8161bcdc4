package app.domain.repository

import androidx.lifecycle.MutableLiveData
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.PromotionResponse
import qa.vodafone.myvodafone.data.models.UsageResponse
import qa.vodafone.myvodafone.data.models.UserAppModuleEligibility
import qa.vodafone.myvodafone.data.models.UserMenuSectionResource
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.User

/** What the app knows of the current session: the user, their data, menus, modules and how they signed in. */
interface SessionRepository {
    fun setUserInfo(user: User)
    fun getUserInfo(): MutableLiveData<User>
    fun storePrimaryUser(user: User)
    fun getPrimaryUser(): User?
    fun storeUserUsage(usageResponse: UsageResponse)
    fun getUsage(): MutableLiveData<UsageResponse>
    fun storeBillingInfo(billInfoResponse: BillInfoResponse)
    fun getUserBillingInfo(): MutableLiveData<BillInfoResponse>
    fun storeDashboardInfo(dashboardResponse: DashboardResponse)
    fun getDashboard(): MutableLiveData<DashboardResponse>
    fun setMenuDetails(menuDetails: List<UserMenuSectionResource>)
    fun getMenuDetails(): List<UserMenuSectionResource>?
    fun setAppModulesEligibility(eligibility: Map<AppModule, UserAppModuleEligibility>)
    fun getAppModuleEligibility(): Map<AppModule, UserAppModuleEligibility>?
    fun setAppModuleIdMap(idMap: Map<Int, AppModule>)
    fun getAppModuleIdMap(): Map<Int, AppModule>?
    fun setUserPromotions(promotions: List<PromotionResponse>)
    fun setAuthenticationContext(authenticationContext: AuthenticationContext)
    fun getAuthenticationContext(): AuthenticationContext
}
