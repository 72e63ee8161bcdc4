package app.products.services

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.repository.DashboardRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.DashboardInfoUseCase
import app.domain.usecase.SessionUseCase
import app.network3.AppNetworkClient
import app.core.strings.getValueOrKey
import app.products.plan.adapters.ParentAdapterData
import app.products.popupusage.PopupUsageParameters
import app.products.plan.adapters.PlanParentModel
import app.util.AppConfig
import app.util.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.UsageResponse
import qa.vodafone.myvodafone.domain.entity.ProductType
import qa.vodafone.myvodafone.domain.entity.ProductsPlan
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType

/** The products screen's model: the line's plan (its usage buckets by kind) for the My plan tab. */
class ProductsViewModel : ViewModel() {

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val sessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())

    val planLiveData: MutableLiveData<ParentAdapterData> by lazy { MutableLiveData<ParentAdapterData>() }
    val isLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private var selectedTabPosition = 0

    fun getStrings(): Map<String, String> = AppConfig.getStrings()

    fun getUser(): User? = sessionUseCase.getUserInfo().value

    fun getSelectedTabPosition() = selectedTabPosition

    /** Loads the line's usage and groups its buckets into the My plan tab's sections. */
    fun getMainData() {
        isLoading.value = true
        scope.launch {
            val result = DashboardInfoUseCase(DashboardRepositoryImpl.getInstance(AppNetworkClient.getClient())).fetchUserUsage()
            isLoading.value = false
            if (result is Result.Success) planLiveData.value = ParentAdapterData(toPlan(result.b), getUser()?.userType ?: UserType.PREPAID)
        }
    }

    private fun toPlan(usage: UsageResponse): List<PlanParentModel> = listOf(
        ProductType.CALLS to usage.calls, ProductType.FLEX to usage.flex, ProductType.INTERNET to usage.internet,
        ProductType.IPTV to usage.iptv, ProductType.OTHERS to usage.others
    ).filter { it.second.buckets.isNotEmpty() }.map { (type, buckets) ->
        PlanParentModel(type.name, buckets.buckets.map {
            ProductsPlan(type, it.name, it.amount?.let { amount -> if (amount % 1 == 0.0) amount.toLong().toString() else amount.toString() },
                it.noWarningCommentKey, it.unitTypeKey, it.isRoaming, buckets.color, it.expiryDate, it.isInternational)
        })
    }

    /** The usage popup's parameters: the line's plan (its buckets), its name and price; its button opens the plan. */
    suspend fun getUsagePopupParameters(): PopupUsageParameters? {
        val result = DashboardInfoUseCase(DashboardRepositoryImpl.getInstance(AppNetworkClient.getClient())).fetchUserUsage()
        if (result !is Result.Success) return null
        val user = getUser()
        // the mask takes the defaults of the layout, the title, the closing tag, the button's colour and border
        return PopupUsageParameters(0, "", user?.planName ?: "", "", "myplan", true, getStrings().getValueOrKey("myusage.popup.button"),
            0, false, true, toPlan(result.b).flatMap { it.children }, user?.planPrice, 1 or 2 or 8 or 0x80 or 0x100)
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }
}
