/*
 * Backs a recharge payment screen. It keeps the chosen payment method and the recharge catalogue,
 * and publishes them through LiveData streams that the UI observes. Card, menu, balance and
 * payment requests run as coroutines on a main-thread scope. loadInitialParameter must be called
 * before payForRecharge, because paymentFlow is lateinit. setSelectedCardType stores the method in
 * _viewState, and payForRecharge and requestRechargeMenus branch on it. setStartingRechargeProduct
 * sets which category and product to preselect; setupCategoryTypes and selectRechargeType turn
 * that into list indices. Dialogs go out as one-shot Events on sendFeedback.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse
import qa.vodafone.myvodafone.data.network.ApiClient
import app.data.repository.DashboardRepositoryImpl as DashboardRepository
import app.data.repository.PaymentCardRepositoryImpl as PaymentCardsRepository
import app.data.repository.ProductsRepositoryImpl as ProductsRepository
import app.data.repository.BillingRepositoryImpl as RechargeRepository
import app.data.repository.SessionRepositoryImpl as SessionRepository
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.DashboardInfoUseCase as DashboardUseCase
import app.domain.usecase.PaymentCardsUseCase
import app.domain.usecase.RechargeUseCase
import app.domain.usecase.RechargeWithCreditUseCase
import app.domain.usecase.SessionUseCase
import app.feedback.FeedbackParameters as Feedback
import app.util.AppConfig as AppConfigHolder
import app.util.Event
import app.core.strings.getValueOrKey as localize

class BillRechargeViewModel : ViewModel() {
    /**
     * Assigned only by loadInitialParameter. payForRecharge writes the payment method into it, so
     * calling payForRecharge first throws UninitializedPropertyAccessException.
     */
    internal lateinit var paymentFlow: PaymentResult
    private val job = Job()
    /**
     * Every launch runs on Dispatchers.Main under this job, so coroutine bodies can set
     * LiveData.value directly.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + job)
    internal val stringRes = AppConfigHolder.getStrings()
    internal val paymentCardUseCase =
        PaymentCardsUseCase(PaymentCardsRepository.getInstance(ApiClient.getApiService()))
    internal val sessionUseCase = SessionUseCase(SessionRepository.getInstance())
    internal val analyticsUseCase: AnalyticsUseCase = AnalyticsUseCase.getInstance(SessionRepository.getInstance())
    /**
     * The pair holds the localized category names and the index of the category to preselect, or
     * null when there is none.
     */
    val rechargeTypes = MutableLiveData<Event<Pair<List<String>, Int?>>>()
    /**
     * The pair holds the products of the chosen category and the index of the product to
     * preselect, or null.
     */
    val visibleRechargeProducts =
        MutableLiveData<Event<Pair<List<RechargeProductsResponse.ProductType>, Int?>>>()
    val billingDetails = MutableLiveData<Pair<BillInfoDetailsResponse, PaymentResult>>()
    val dummyPayDetails = MutableLiveData<Pair<BillInfoDetailsResponse, PaymentResult>>()

    /**
     * Emits true when EXTERNAL is the selected method, and also when requestRechargeMenus takes
     * its EXTERNAL shortcut.
     */
    val paymentButtonState = MutableLiveData<Event<Boolean>>()
    val onLoading = MutableLiveData<Boolean>()
    val sendFeedback: MutableLiveData<Event<Feedback>> by lazy(BillRechargeViewModelSendFeedbackClosure2)
    val currentCreditBalance: MutableLiveData<CreditBalanceData> by lazy(BillRechargeViewModelCurrentCreditBalanceClosure2)
    /**
     * Emptied at the start of each getPaymentCards call, so cards from earlier fetches do not pile
     * up.
     */
    internal val paymentCardList = mutableListOf<PaymentCardResponse>()
    internal val _paymentCards = MutableLiveData<List<PaymentCardResponse>>()
    internal val _openExternalUrl = MutableLiveData<Event<String>>()
    /**
     * Positions in this list are the positions used by rechargeTypes, isCategoryTypeCreditBalance,
     * selectRechargeType and getStartingRechargeType, so they must stay in the same order.
     */
    internal val rechargeProducts = mutableListOf<RechargeProductsResponse>()
    private var startingRechargeProduct: RechargeProduct? = null
    /**
     * Mirrors _viewState. Each selection replaces _viewState with a copy and republishes it here.
     */
    private val viewState = MutableLiveData<ViewState>()

    val paymentCards get() = _paymentCards as LiveData<List<PaymentCardResponse>>
    val openExternalUrl get() = _openExternalUrl as LiveData<Event<String>>
    internal var _viewState = ViewState()

    /**
     * Defaults are a CREDIT card with an empty token and URL. This is the state until
     * setSelectedCardType is called.
     */
    data class ViewState(
        val paymentCardType: PaymentCard = PaymentCard.CREDIT,
        val paymentToken: String = "",
        val destinationUrl: String = ""
    )

    init {
        // Publishes the default state so that observers get a value even before any card is
        // selected.
        viewState.value = _viewState
    }

    fun getPaymentCards() {
        // Cleared before the launch, so the list is already empty while the new request is in
        // flight.
        paymentCardList.clear()
        // The completion handler runs once the coroutine ends, whether it succeeds, throws or is
        // cancelled.
        uiScope.launch(block = BillRechargeViewModelGetPaymentCardsClosure(this))
            .invokeOnCompletion(BillRechargeViewModelGetPaymentCardsClosure2(this))
    }

    fun isCategoryTypeCreditBalance(pos: Int): Boolean {
        // Returns false when pos is out of range or the product's flag is null.
        return rechargeProducts.getOrNull(pos)?.showPayBalanceCard ?: false
    }

    /**
     * The branch is chosen by the method taken from _viewState, not by any argument. With the
     * default CREDIT state, the else branch pays by card. isDummyPay is used only on that card
     * path.
     */
    fun payForRecharge(msisdn: String, rechargeId: String, amount: Int, isDummyPay: Boolean = false) {
        paymentFlow.paymentMethod = _viewState.paymentCardType
        when (paymentFlow.paymentMethod) {
            PaymentCard.ETOPUP -> payWithCashConfirmation(msisdn, rechargeId, amount)
            // For a balance payment only a confirmation dialog is shown here. For example, an
            // amount of 50 becomes the text "50" in the subtitle.
            PaymentCard.BALANCE -> showRechargeConfirmationFeedback(amount.toString())
            PaymentCard.EXTERNAL -> {
                // External payments refresh the saved cards, then open the destination URL
                uiScope.launch {
                    val useCaseResult = paymentCardUseCase.reportCbqUsage(sessionUseCase.isLoggedIn())
                    // The result is folded with two handlers, one for each outcome, and the lines
                    // after the fold run on either path.
                    useCaseResult.fold(
                        BillRechargeViewModelPayForRechargeClosure1x2,
                        BillRechargeViewModelPayForRechargeClosure1x1
                    )
                    onLoading.value = false
                    // The URL is the destinationUrl from the last setSelectedCardType call. If no
                    // card type was ever selected, it is the default value.
                    _openExternalUrl.postValue(Event(_viewState.destinationUrl))
                }
            }
            else -> payWithCard(rechargeId, msisdn, isDummyPay)
        }
    }

    private fun payWithCard(rechargeId: String, msisdn: String, isDummyPay: Boolean) {
        // A new use case and repositories are obtained on every payment.
        val rechargeUseCase = RechargeUseCase(
            RechargeRepository.getInstance(ApiClient.getApiService()),
            ProductsRepository.getInstance(ApiClient.getApiService())
        )
        // Loading is set before the launch, so the flag is already on when the coroutine starts.
        onLoading.value = true
        uiScope.launch(
            block = BillRechargeViewModelPayWithCardClosure(this, rechargeUseCase, rechargeId, msisdn, isDummyPay)
        )
    }

    /**
     * Shows a cash confirmation dialog in which the primary action is the back button and the
     * secondary action proceeds with CONFIRM_ETOPUP_RECHARGE. The deeplink carries msisdn,
     * product, price and serviceType as strings. For example, a price of 30 is sent as "30".
     */
    private fun payWithCashConfirmation(msisdn: String, productId: String, price: Int) {
        val feedback = Feedback(
            messageTitle = stringRes.localize("recharge.pay_cash_popup.title"),
            message = stringRes.localize("recharge.pay_cash_popup.message"),
            primaryActionEventLabel = CONFIRM_RECHARGE_CANCEL,
            primaryActionText = stringRes.localize("recharge.pay_cash_popup.btn.back"),
            primaryActionDrawable = R.drawable.mva_btn_red_re,
            primaryActionTextColor = R.color.mva_gray_very_dark,
            secondaryActionEventLabel = CONFIRM_ETOPUP_RECHARGE,
            secondaryActionText = stringRes.localize("recharge.pay_cash_popup.btn.proceed"),
            secondaryActionDrawable = R.drawable.mva_btn_white_wb_re,
            isAutoDismiss = true,
            hasPrimaryAction = true,
            hasSecondaryAction = true,
            confirmAction = CONFIRM_RECHARGE_CANCEL,
            iconResId = R.drawable.ic_question_mark,
            primaryActionFirst = true,
            deeplink = Deeplink(appModuleParams =
                mapOf(
                    Pair("msisdn", msisdn),
                    Pair("product", productId),
                    Pair("price", price.toString()),
                    Pair("serviceType", QR_SERVICE_TYPE)
                )
            )
        )
        sendFeedback.value = Event(feedback)
    }

    fun getCurrentCreditBalance() {
        // When the user is logged out this returns early, so neither the loading flag nor the
        // request is triggered.
        if (!sessionUseCase.isLoggedIn()) return
        onLoading.value = true
        val dashboardUseCase = DashboardUseCase(DashboardRepository.getInstance(ApiClient.getApiService()))
        // Loading is turned on here. setCurrentCreditBalance turns it off, but
        // setFailedCurrentCreditBalance does not.
        uiScope.launch(block = BillRechargeViewModelGetCurrentCreditBalanceClosure(this, dashboardUseCase))
    }

    fun rechargeWithCreditBalance(productId: String, productName: String, amount: Int, msisdn: String) {
        val rechargeWithCredit = RechargeWithCreditUseCase(ProductsRepository.getInstance(ApiClient.getApiService()))
        // Unlike payWithCard, this does not set onLoading before launching.
        uiScope.launch(
            block = BillRechargeViewModelRechargeWithCreditBalanceClosure(
                this, rechargeWithCredit, productId, productName, amount, msisdn
            )
        )
    }

    fun selectRechargeType(pos: Int) {
        // Nothing is emitted if pos is out of range or the category's productList is null.
        rechargeProducts.getOrNull(pos)?.let {
            it.productList?.let { it2 ->
                val productIndex = getStartingRechargeProduct(it2)
                visibleRechargeProducts.value = Event(Pair(it2, productIndex))
            }
        }
    }

    /**
     * The flag chooses between two sets of strings: true uses the insufficient-credit title,
     * subtitle and button, and false uses the not-eligible set.
     */
    fun showGreyedOutFeedback(canBuyWithCreditBalance: Boolean) {
        val feedback = Feedback(
            messageTitle = stringRes.localize(
                if (canBuyWithCreditBalance) "payment.credit.balance.insufficient.credit.title"
                else "payment.credit.balance.not.eligible.title"
            ),
            message = stringRes.localize(
                if (canBuyWithCreditBalance) "payment.credit.balance.insufficient.credit.subtitle"
                else "payment.credit.balance.not.eligible.subtitle"
            ),
            primaryActionEventLabel = GREYED_OUT_CARD_CANCEL,
            primaryActionText = stringRes.localize(
                if (canBuyWithCreditBalance) "payment.credit.balance.insufficient.button"
                else "payment.credit.balance.not.eligible.button"
            ),
            primaryActionDrawable = R.drawable.mva_btn_red_re,
            isAutoDismiss = true,
            hasPrimaryAction = true,
            confirmAction = GREYED_OUT_CARD,
            iconResId = R.drawable.ic_warning_hi_light_theme,
            primaryActionFirst = true
        )
        sendFeedback.value = Event(feedback)
        onLoading.value = false
        analyticsUseCase.trackGreyedOutFeedback()
    }


    /**
     * Does a linear search for the first product whose id equals the starting product's id. It
     * returns null when no starting product or id is set, or when nothing matches.
     */
    private fun getStartingRechargeProduct(productList: List<RechargeProductsResponse.ProductType>): Int? {
        startingRechargeProduct?.let {
            it.productId?.let { productId ->
                productList.forEachIndexed { index, item ->
                    if (item.id == productId) return index
                }
            }
        }
        return null
    }

    /**
     * Public getter for the preselection stored by setStartingRechargeProduct.
     */
    fun getStartingRechargeProduct(): RechargeProduct? {
        return startingRechargeProduct
    }

    fun loadInitialParameter(paymentFlow: PaymentResult) {
        this.paymentFlow = paymentFlow
    }

    /**
     * Should be set before setupCategoryTypes and selectRechargeType run, because both read it to
     * compute preselection indices.
     */
    fun setStartingRechargeProduct(startingRechargeProduct: RechargeProduct?) {
        this.startingRechargeProduct = startingRechargeProduct
    }

    fun requestRechargeMenus() {
        val rechargeUseCase = RechargeUseCase(
            RechargeRepository.getInstance(ApiClient.getApiService()),
            ProductsRepository.getInstance(ApiClient.getApiService())
        )
        onLoading.value = true
        // For an EXTERNAL method the menus are not fetched: the button is enabled and loading is
        // cleared straight away.
        if (_viewState.paymentCardType == PaymentCard.EXTERNAL) {
            paymentButtonState.value = Event(true)
            onLoading.value = false
        } else {
            uiScope.launch(block = BillRechargeViewModelRequestRechargeMenusClosure(this, rechargeUseCase))
        }
    }

    /**
     * Compares the starting product's rechargeType with each category id, ignoring case, and
     * returns the first matching index or null. Because setupCategoryTypes builds names in the
     * same order, the index also points into rechargeTypes.
     */
    private fun getStartingRechargeType(): Int? {
        startingRechargeProduct?.let {
            it.rechargeType?.let { rechargeType ->
                rechargeProducts.forEachIndexed { index, item ->
                    if (item.id.equals(rechargeType, true)) return index
                }
            }
        }
        return null
    }

    /**
     * Both event labels are CONFIRM_RECHARGE_CANCEL, and only confirmAction carries
     * CONFIRM_RECHARGE. The amount is passed as a format argument to the subtitle.
     */
    private fun showRechargeConfirmationFeedback(amount: String) {
        val feedback = Feedback(
            messageTitle = stringRes.localize("payment.credit.balance.confirm.title"),
            message = stringRes.localize("payment.credit.balance.confirm.subtitle", amount),
            primaryActionEventLabel = CONFIRM_RECHARGE_CANCEL,
            primaryActionText = stringRes.localize("payment.credit.balance.button.proceed"),
            primaryActionDrawable = R.drawable.mva_btn_red_re,
            isAutoDismiss = true,
            hasPrimaryAction = true,
            hasSecondaryAction = true,
            confirmAction = CONFIRM_RECHARGE,
            secondaryActionEventLabel = CONFIRM_RECHARGE_CANCEL,
            secondaryActionText = stringRes.localize("payment.credit.balance.button.back"),
            secondaryActionDrawable = R.drawable.mva_btn_gray_re,
            iconResId = R.drawable.ic_warning_hi_light_theme,
            primaryActionFirst = true
        )
        sendFeedback.value = Event(feedback)
        onLoading.value = false
        analyticsUseCase.trackRechargeConfirmation()
    }

    /**
     * Success is tracked in analytics before the dialog is emitted. The amount and msisdn fill the
     * subtitle in that order.
     */
    internal fun showRechargeSuccessFeedback(amount: String, msisdn: String) {
        val feedback = Feedback(
            messageTitle = stringRes.localize("payment.credit.balance.done.title"),
            message = stringRes.localize("payment.credit.balance.done.subtitle", amount, msisdn),
            primaryActionEventLabel = RECHARGE_SUCCESS,
            primaryActionText = stringRes.localize("payment.credit.balance.done.button.proceed"),
            primaryActionDrawable = R.drawable.mva_btn_red_re,
            isAutoDismiss = true,
            hasPrimaryAction = true,
            hasSecondaryAction = true,
            confirmAction = RECHARGE_SUCCESS_DASHBOARD,
            secondaryActionEventLabel = RECHARGE_SUCCESS,
            secondaryActionText = stringRes.localize("payment.credit.balance.button.button.back"),
            secondaryActionDrawable = R.drawable.mva_btn_gray_re,
            iconResId = R.drawable.ic_tick_hifi_red,
            primaryActionFirst = true
        )
        analyticsUseCase.trackRechargeSuccess()
        sendFeedback.value = Event(feedback)
        onLoading.value = false
    }


    internal fun setupCategoryTypes() {
        // Each categoryName is localized as a key. localize may return the key itself when it has
        // no value.
        val rechargeList = mutableListOf<String>()
        rechargeProducts.forEach {
            rechargeList.add(stringRes.localize(it.categoryName))
        }
        rechargeTypes.value = Event(Pair(rechargeList, getStartingRechargeType()))
    }

    internal fun setCurrentCreditBalance(dashboard: DashboardResponse) {
        // A balance is emitted only when both creditBalance and its unitTypeKey are non-null.
        // Otherwise observers keep their previous value.
        dashboard.creditBalance?.let {
            it.unitTypeKey?.let { keyValue ->
                currentCreditBalance.value = CreditBalanceData(dashboard.creditBalance.amount, keyValue)
            }
        }
        // Loading is cleared whether or not a balance was emitted.
        onLoading.value = false
    }

    internal fun setFailedCurrentCreditBalance() {
        // Null tells observers that the balance could not be loaded. This method does not clear
        // onLoading.
        currentCreditBalance.value = null
    }

    fun getViewState(): MutableLiveData<ViewState> {
        return viewState
    }

    fun setSelectedCardType(type: PaymentCard, token: String, url: String) {
        // copy is positional: paymentCardType, then paymentToken, then destinationUrl.
        _viewState = _viewState.copy(type, token, url)
        viewState.value = _viewState
        // The button is enabled only for EXTERNAL; every other method sends false.
        val eventText = (if ((type == PaymentCard.EXTERNAL)) Event(true) else Event(false))
        paymentButtonState.value = eventText
    }

    companion object {
        /**
         * These labels are attached to feedback dialogs as event labels and confirm actions.
         */
        const val CONFIRM_ETOPUP_RECHARGE = "CONFIRM_ETOPUP_RECHARGE"
        const val RECHARGE_SUCCESS = "RECHARGE_SUCCESS"
        const val RECHARGE_SUCCESS_DASHBOARD = "RECHARGE_SUCCESS_DASHBOARD"
        const val CONFIRM_RECHARGE = "CONFIRM_RECHARGE"
        const val CONFIRM_RECHARGE_CANCEL = "CONFIRM_RECHARGE_CANCEL"
        const val GREYED_OUT_CARD = "GREYED_OUT_CARD"
        const val GREYED_OUT_CARD_CANCEL = "GREYED_OUT_CARD_CANCEL"
        /**
         * Sent as the serviceType entry in the cash payment deeplink.
         */
        const val QR_SERVICE_TYPE = "01"
        const val FEEDBACK_ERROR_REQUEST_RECHARGE_MENUS = "erro_request_recharge_menus"
    }
}
