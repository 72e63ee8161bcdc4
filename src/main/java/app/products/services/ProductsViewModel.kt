package app.products.services

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.repository.DashboardRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.DashboardInfoUseCase
import app.domain.usecase.SessionUseCase
import app.network3.AppNetworkClient
import app.core.strings.getValueOrKey
import app.core.view.ViewVisibility
import app.data.repository.ProductsRepositoryImpl
import app.domain.usecase.BaseUseCase
import app.domain.usecase.ConflictFailure
import app.domain.usecase.ProductsFailure
import app.feedback.FeedbackParameters
import app.presentation.products.services.PlanTab
import app.products.plan.adapters.ParentAdapterData
import app.products.popupusage.PopupUsageParameters
import app.products.plan.adapters.PlanParentModel
import app.products.services.adapters.OtherAdapterModel
import app.products.services.adapters.ProductCardType
import app.util.AppConfig
import app.util.Event
import app.util.Failure
import app.util.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillLimitResponse
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse
import qa.vodafone.myvodafone.data.models.UsageResponse
import qa.vodafone.myvodafone.data.models.VasStatus
import qa.vodafone.myvodafone.domain.entity.ProductType
import qa.vodafone.myvodafone.domain.entity.ProductsPlan
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType

/**
 * The products screen's model: the line's plan (its usage buckets by kind) for the My plan tab, the add-ons the line
 * has and can activate (Add-ons tab), and the services of the Others tab with the VAS (direct operator billing) switch.
 */
class ProductsViewModel : ViewModel() {

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val sessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())

    val planLiveData: MutableLiveData<ParentAdapterData> by lazy { MutableLiveData<ParentAdapterData>() }
    val isLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private var selectedTabPosition = 0
    private var selectedAddonPosition = 0
    private var categories: List<ProductsCategoriesResponse.Category> = emptyList()
    private val errors = object : BaseUseCase() {}

    val addonsList by lazy(AddonsListSource)
    val activeAddonsList by lazy(ActiveAddonsListSource)
    val bundleListByCategoryId by lazy(BundleListByCategoryIdSource)
    val countryListByCategoryId by lazy(CountryListByCategoryIdSource)
    val selectedCountryPos by lazy(SelectedCountryPosSource)
    val onFeedback by lazy(OnFeedbackSource)
    val removeFeedback by lazy(RemoveFeedbackSource)
    val vasStatus: MutableLiveData<Event<VasStatus>> by lazy { MutableLiveData<Event<VasStatus>>() }
    val vasUnavailable: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val openService: MutableLiveData<Event<ProductCardType>> by lazy { MutableLiveData<Event<ProductCardType>>() }
    val navigateBackEvent: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }
    val closeEvent: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }

    /** The Others tab's cards (first: one card alone, second: the list), the VAS status and the loading state. */
    data class ProductsItemsViewState(
        val otherItemsViewState: Pair<OtherAdapterModel?, ArrayList<OtherAdapterModel>?> = null to null,
        val billLimitItemViewState: Pair<ViewVisibility, BillLimitResponse?> = ViewVisibility.GONE to null,
        val isLoading: Boolean = false,
        val isRefreshing: Boolean = false,
        val vasStatus: VasStatus? = null,
        val showShimmerProgress: Boolean = false,
        val isUserAppliedForVas: Boolean = false,
        val isServiceFailed: Boolean = false
    )

    /** The scope of an add-on's activation or deactivation. */
    class ChangeAddOnStatusScope(val productsViewModel: ProductsViewModel)

    val initialState = ProductsItemsViewState()
    val viewStates: MutableLiveData<ProductsItemsViewState> by lazy { MutableLiveData<ProductsItemsViewState>() }
    var viewState: ProductsItemsViewState = initialState
        set(value) {
            field = value
            viewStates.value = value
        }
    val state get() = viewState
    val localizedStrings get() = getStrings()

    fun getStrings(): Map<String, String> = AppConfig.getStrings()

    fun getUser(): User? = sessionUseCase.getUserInfo().value

    fun getSelectedTabPosition() = selectedTabPosition

    fun getSelectedAddonPosition() = selectedAddonPosition

    fun getValueOrKey(key: String) = getStrings().getValueOrKey(key)

    fun getTabs() = listOf(
        PlanTab(PlanTab.Type.MY_PLAN, getValueOrKey("myproducts.tab.myplan")),
        PlanTab(PlanTab.Type.ADDONS, getValueOrKey("myproducts.tab.addons")),
        PlanTab(PlanTab.Type.OTHERS, getValueOrKey("myproducts.tab.others"))
    )

    fun onTabSelected(position: Int) {
        selectedTabPosition = position
        if (getTabs()[position].type == PlanTab.Type.ADDONS) getAddons()
    }

    fun setState(newState: ProductsItemsViewState) {
        viewState = newState
    }

    fun setLoading(loading: Boolean) {
        isLoading.value = loading
    }

    fun onFeedbackRequest(parameters: FeedbackParameters) {
        onFeedback.value = Event(OverlayMessage(parameters))
    }

    fun setVasStatus(status: VasStatus) {
        vasStatus.value = Event(status)
    }

    /** The add-on tabs: the line's active add-ons first, then one tab per category of the catalogue. */
    fun getAddons() {
        setLoading(true)
        scope.launch {
            val result = fetch { products().fetchProducts().await() }
            setLoading(false)
            when (result) {
                is Result.Success -> {
                    AddonsCategoriesUpdate(this@ProductsViewModel, result.b)()
                    categories = result.b.categories
                    val active = categories.map { category ->
                        AddonDetails(category.id, category.name, (category.products + category.countries.orEmpty().flatMap { it.products })
                            .filter { it.status == ACTIVE })
                    }.filter { it.products.isNotEmpty() }
                    activeAddonsList.value = EmptyStateViewModel(active, active.isEmpty(), "myproducts.addons.empty")
                    val all = categories.map { AddonDetails(it.id, it.name, it.products) }
                    addonsList.value = EmptyStateViewModel(all, all.isEmpty(), "myproducts.addons.empty")
                    onAddonSelected(selectedAddonPosition.coerceAtMost(categories.size))
                }
                is Result.Failure -> MsisdnErrorFeedback(this@ProductsViewModel, failureText(result.a))()
            }
        }
    }

    /** Position 0 is the line's active add-ons; the others the catalogue's categories (countries first where it has them). */
    fun onAddonSelected(position: Int) {
        selectedAddonPosition = position
        val category = categories.getOrNull(position - 1) ?: return
        val countries = category.countries.orEmpty().map { CountryModel(category.id, it) }
        countryListByCategoryId.value = EmptyStateViewModel(countries, countries.isEmpty())
        val bundles = category.products.filter { it.status != ACTIVE }.map { BundleListData(category.id, it) }
        bundleListByCategoryId.value = EmptyStateViewModel(bundles, bundles.isEmpty() && countries.isEmpty(), "myproducts.addons.empty")
    }

    fun onCountrySelected(country: ProductsCategoriesResponse.Country, position: Int) {
        selectedCountryPos.value = position
        val categoryId = countryListByCategoryId.value?.data?.getOrNull(position)?.categoryId ?: ""
        val bundles = country.products.filter { it.status != ACTIVE }.map { BundleListData(categoryId, it) }
        bundleListByCategoryId.value = EmptyStateViewModel(bundles, bundles.isEmpty(), "myproducts.addons.empty")
    }

    /** Activates an add-on the line hasn't, deactivates one it has; the add-ons are loaded again after either. */
    fun changeAddOnStatus(product: ProductsCategoriesResponse.Product) {
        val activate = product.status != ACTIVE
        setLoading(true)
        scope.launch {
            val response = fetch {
                if (activate) products().activateProduct(product.id, product.name, false).await()
                else products().deactivateProduct(product.id, product.name).await()
            }
            val failure = when {
                response is Result.Failure -> response.a
                (response as Result.Success).b.isSuccessful -> null
                else -> ProductsFailure(errors.mapErrorContentBody(response.b.errorBody(), ErrorResponse::class.java)
                    ?.errorList?.firstOrNull()?.error ?: "general.error_info")
            }
            when {
                failure == null -> {
                    setLoading(false)
                    onFeedbackRequest(FeedbackParameters(
                        isSuccess = true,
                        title = getValueOrKey(if (activate) "activate.products.overlay.success.title" else "activate_products.deactivated_overlay.success.title"),
                        message = product.name.let { getValueOrKey(it) },
                        icon = R.drawable.ic_tick_red_hifi_white_circle,
                        serviceProviderTag = "success",
                        positiveButtonCaption = getValueOrKey("overlay.message.close"),
                        positiveButtonBackground = R.drawable.mva_btn_gray_re
                    ))
                    getAddons()
                }
                activate -> AddOnStatusErrorFeedback(this@ProductsViewModel, failureText(failure))()
                else -> withContext(Dispatchers.Main, AddOnStatusErrorCoroutine(ChangeAddOnStatusScope(this@ProductsViewModel)))
            }
        }
    }

    fun onItemClicked(type: ProductCardType) {
        if (type == ProductCardType.VAS) {
            vasUnavailable.value = viewState.isServiceFailed
            viewState.vasStatus?.let { setVasStatus(it) }
        }
        openService.value = Event(type)
    }

    /** The VAS switch: activates or deactivates direct operator billing; a refusal restores the status shown. */
    fun enableVAS(enable: Boolean) {
        viewState = viewState.copy(isLoading = true)
        scope.launch {
            val response = fetch { products().setVas(enable).await() }
            val status = if (enable) VasStatus.DOB_ENABLED else VasStatus.DOB_DISABLED
            if (response is Result.Success && response.b.isSuccessful) {
                viewState = viewState.copy(isLoading = false, vasStatus = status)
                setVasStatus(status)
                onFeedbackRequest(FeedbackParameters(
                    isSuccess = true,
                    title = getValueOrKey(if (enable) "myproducts.vas.activation.success" else "myproducts.vas.deactivation.success"),
                    icon = R.drawable.ic_tick_red_hifi_white_circle,
                    serviceProviderTag = "success",
                    positiveButtonCaption = getValueOrKey("overlay.message.close"),
                    positiveButtonBackground = R.drawable.mva_btn_gray_re
                ))
            } else {
                viewState = viewState.copy(isLoading = false)
                viewState.vasStatus?.let { setVasStatus(it) }
                val error = (response as? Result.Success)?.let {
                    errors.mapErrorContentBody(it.b.errorBody(), ErrorResponse::class.java)?.errorList?.firstOrNull()?.error
                }
                AddOnStatusErrorFeedback(this@ProductsViewModel, getValueOrKey(error ?: "general.error_info"))()
            }
        }
    }

    fun navigateBack() {
        navigateBackEvent.value = Event(Unit)
    }

    fun close() {
        closeEvent.value = Event(Unit)
    }

    /** The VAS status of the line, for the Others tab: its VAS card where the line may have it. */
    private suspend fun getVasCondition() = VasConditionResponseScope(this).also { scope ->
        when (val result = fetch { products().fetchVasConditions().await() }) {
            is Result.Success -> {
                runBody(VasConditionUpdateCoroutine(scope, result.b, null))
                if (result.b.status != VasStatus.NOT_ELIGIBLE) setState(state.copy(otherItemsViewState = null to arrayListOf(
                    OtherAdapterModel(ProductCardType.VAS, R.drawable.ic_vas_others, getValueOrKey("myusage.others.vas.title"),
                        getValueOrKey("myusage.others.vas.subtitle"), true))))
            }
            is Result.Failure -> {
                runBody(VasConditionResetCoroutine(VasConditionScope(this), null))
                VasUsageUpdate(this, result.a)()
                scope.vasStatus = VasStatus.NOT_ELIGIBLE
            }
        }
    }

    /** The line's bill and credit limit cards beside its VAS card; a line without a bill limit (refused) keeps its cards. */
    private suspend fun getBillLimitInfo(scope: VasConditionResponseScope) {
        val response = (fetch { products().getBillLimitInfo().await() } as? Result.Success)?.b
        if (response?.isSuccessful == true) response.body()?.let { runBody(BillLimitCoroutine(scope, it, null)) }
    }

    private fun products() = ProductsRepositoryImpl.getInstance(AppNetworkClient.getClient())

    private suspend fun <T> fetch(call: suspend () -> T): Result<Failure, T> = try {
        Result.Success(call())
    } catch (e: retrofit2.HttpException) {
        val error = errors.mapErrorBody(e, ErrorResponse::class.java)?.errorList?.firstOrNull()?.error ?: "general.error_info"
        Result.Failure(if (e.code() == 409) ConflictFailure(error) else ProductsFailure(error))
    } catch (e: java.io.IOException) {
        Result.Failure(Failure.NetworkConnection)
    }

    private fun failureText(failure: Failure) =
        getValueOrKey(if (failure is ProductsFailure) failure.errorMessage else "general.error_info")

    // runs one piece of a coroutine body on the main thread
    @Suppress("UNCHECKED_CAST")
    private suspend fun runBody(body: Function2<Any?, Any?, Any?>) {
        withContext(Dispatchers.Main, body as suspend CoroutineScope.() -> Any?)
    }

    /** Loads the line's usage and groups its buckets into the My plan tab's sections. */
    fun getMainData() {
        isLoading.value = true
        scope.launch {
            val result = DashboardInfoUseCase(DashboardRepositoryImpl.getInstance(AppNetworkClient.getClient())).fetchUserUsage()
            isLoading.value = false
            if (result is Result.Success) planLiveData.value = ParentAdapterData(toPlan(result.b), getUser()?.userType ?: UserType.PREPAID)
            getBillLimitInfo(getVasCondition())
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

/** The scope in which a failed VAS-status call resets the status. */
class VasConditionScope(val viewModel: ProductsViewModel)

/** The scope in which the VAS status read from the server is applied; it keeps the status for what follows. */
class VasConditionResponseScope(val viewModel: ProductsViewModel) {
    var vasStatus: VasStatus? = null
}

private const val ACTIVE = "ACTIVE"
