/*
 * Backs the bill breakdown screen. It formats a bill response into display strings, checks the
 * amount the user types, loads saved payment cards and submits a payment for either the user's own
 * bill or another account's bill. loadInitialParameters must run first, because it sets the
 * lateinit payment flow, journey type and bill response that onPayBillAction and billDownloadClick
 * read. Each UI change copies the private _viewState and then pushes that copy into the public
 * viewState LiveData. Outcomes reach the view as one-shot Event wrappers on LiveData: navigation,
 * feedback overlays, the external URL to open and the bill id to download.
 */
package app.bill.breakdown

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import app.network3.AppNetworkClient as ApiClient
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.BillingRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.IdentificationType
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import app.domain.usecase.AccountUseCase
import app.domain.usecase.BillInfoFailureErrorCode
import app.domain.usecase.BillNotFoundFailure
import app.domain.usecase.CancelledFailure
import app.domain.usecase.LanguageUseCase
import app.domain.usecase.LoginUseCase
import app.domain.usecase.NoPermissionFailure
import app.domain.usecase.OthersBillInfoUseCase
import app.domain.usecase.PaymentCardsUseCase
import app.domain.usecase.SessionUseCase
import app.domain.usecase.UserBillingInfoUseCase
import app.feedback.FeedbackParameters
import app.util.Event
import app.util.Failure
import app.util.AppConfig
import app.core.strings.empty
import app.core.strings.getValueOrKey
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Bill Breakdown View Model
 * A viewmodel to enable the Bill Breakdown view
 * This viewmodel helps to bind bill breakdown details
 */
class BillBreakdownViewModel : ViewModel() {

    // create a Coroutine Scope using a job to be able to cancel when needed
    private val viewModelJob = SupervisorJob()
    /**
     * Runs on the main dispatcher, so LiveData.value can be set directly inside launched blocks.
     * This member shadows the lifecycle library's viewModelScope extension, so only onCleared
     * cancels it.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Supplies the logged-in flag that card loading, usage reporting and other-bill payment pass
     * to their use cases.
     */
    private val sessionUseCase: SessionUseCase =
        SessionUseCase(
            SessionRepositoryImpl.getInstance()
        )
    /**
     * Carries the payment details response together with the payment flow once a real payment
     * request succeeds.
     */
    val navigateOnSuccess: MutableLiveData<Event<Pair<BillInfoDetailsResponse, PaymentResult>>> by lazy { MutableLiveData<Event<Pair<BillInfoDetailsResponse, PaymentResult>>>() }
    /**
     * Fires instead of navigateOnSuccess when onPayBillAction is called with dummyPayment set to
     * true.
     */
    val navigateOnDummySuccess: MutableLiveData<Event<Pair<BillInfoDetailsResponse, PaymentResult>>> by lazy { MutableLiveData<Event<Pair<BillInfoDetailsResponse, PaymentResult>>>() }
    val navigationCancel: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }
    val navigationBack: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }
    private val languageRepository =
        LanguageUseCase(SessionRepositoryImpl.getInstance(), null)
    /**
     * Read once at construction, so dateFormat keeps this locale even if the app language changes
     * later.
     */
    var appLanguage = languageRepository.getAppLanguage()
    /**
     * Formats the due date as day and full month name, for example "05 March" in English.
     * loadInitialParameters switches its time zone to UTC.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM", Locale(appLanguage))
    private val othersBillUseCase = OthersBillInfoUseCase(BillingRepositoryImpl.getInstance(ApiClient.getApiService()))
    private val userBillUseCase = UserBillingInfoUseCase(BillingRepositoryImpl.getInstance(ApiClient.getApiService()))
    val sendFeedback: MutableLiveData<Event<FeedbackParameters>> by lazy { MutableLiveData<Event<FeedbackParameters>>() }
    private val accountUseCase = AccountUseCase.getInstance(SessionRepositoryImpl.getInstance())
    private val _openExternalUrl = MutableLiveData<Event<String>>()
    private val generateOtpError = MutableLiveData<String>()
    private val loginUseCase = LoginUseCase(
        AuthenticationRepositoryImpl.getInstance(ApiClient.getApiService()),
        SystemInfoRepositoryImpl.getInstance(ApiClient.application as Application),
        LocalPreferencesRepositoryImpl.getInstance(ApiClient.application)
    )

    private val paymentCardUseCase = PaymentCardsUseCase(PaymentCardRepositoryImpl.getInstance(ApiClient.getApiService()))
    val smsSent: MutableLiveData<Event<String>> by lazy { MutableLiveData<Event<String>>() }
    val billDownload: MutableLiveData<Event<String>> by lazy { MutableLiveData<Event<String>>() }
    private val amount: MutableLiveData<String> = MutableLiveData<String>()
    val viewState = MutableLiveData<ViewState>()
    /**
     * Working copy of the screen state. Every change replaces it with a copy and then assigns it
     * to viewState, which the init block seeds with the defaults.
     */
    private var _viewState = ViewState()
    /**
     * Stays MSISDN until loadInitialParameters replaces it. Only the other-bill payment request
     * reads it.
     */
    private var identificationType: IdentificationType = IdentificationType.MSISDN
    /**
     * Only ever set to true, when the bill has no id. It is otherwise left unset.
     */
    private val hideBillDate = MutableLiveData<Boolean>()
    /**
     * Gathers the cards from the latest getPaymentCards call. That call clears it first, so
     * results from repeated calls are not appended together.
     */
    private val paymentCardList = mutableListOf<PaymentCardResponse>()
    private val _paymentCards = MutableLiveData<List<PaymentCardResponse>>()
    /**
     * Set only by loadInitialParameters. onPayBillAction writes the chosen card type into it and
     * passes it along on success, and reading it before that first call throws.
     */
    private lateinit var paymentFlow: PaymentResult
    private lateinit var _journeyType: BillJourneyType
    private lateinit var _othersBillResponse: BillInfoResponse

    init {
        viewState.value = _viewState
    }

    /**
     * Turns the raw bill into display strings in one state update, sets the starting amount to pay
     * and decides whether the download action shows. Later calls overwrite all of these fields.
     */
    fun loadInitialParameters(
        othersBillResponse: BillInfoResponse,
        billJourneyType: BillJourneyType,
        idType: IdentificationType,
        paymentFlow: PaymentResult,
    ) {
        this.paymentFlow = paymentFlow

        if (othersBillResponse.billId.isNullOrEmpty()) {
            hideBillDate.value = true
        }
        // Applied on every call, before the due date is formatted below.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        this._othersBillResponse = othersBillResponse
        // "0.##" drops trailing zeros and keeps at most two decimals, so 30.0 becomes "30" and
        // 45.678 becomes "45.68". The English symbols keep a dot as the separator whatever the
        // device locale. The parse flags have no effect here, because this formatter is only used
        // to format.
        val decimalFormat = DecimalFormat("0.##", DecimalFormatSymbols(Locale.ENGLISH)).apply {
            isParseIntegerOnly = false

            // so that you get a float/double and not BigDecimal
            isParseBigDecimal = false
        }
        // A missing minimum amount is shown as "0".
        val minimumBillValue: String =
            decimalFormat.format(othersBillResponse.minimumAmount ?: 0.0)

        val dueByValue: String = dateFormat.format(othersBillResponse.dueBy)


        val identifier = othersBillResponse.accountNumber
        val lastBilledAmount: String = decimalFormat.format(othersBillResponse.lastBilledAmount)
        val paymentsMadeAmount: String = decimalFormat.format(othersBillResponse.paymentsMade)
        val dueAmount: String = decimalFormat.format(othersBillResponse.dueAmount)
        // Fills the localized minimum-payment sentence with the formatted minimum and the due
        // date.
        val dueBy: String = getValueOrKey(
            stringRes, "billbox.minimum_payment", minimumBillValue, dueByValue
        )
        val unbilledAmount: String = decimalFormat.format(othersBillResponse.unbilledAmount)
        val totalAmountToPay: String = decimalFormat.format(othersBillResponse.totalAmountToPay)

        this._viewState = _viewState.copy(
            identifier = identifier,
            lastBilledAmount = lastBilledAmount,
            paymentsMade = paymentsMadeAmount,
            dueAmount = dueAmount,
            dueBy = dueBy,
            unbilledAmount = unbilledAmount,
            totalAmountToPay = totalAmountToPay
        )
        // totals below the minimum payment leave the amount field empty
        (othersBillResponse.totalAmountToPay).let {
            // Totals under 20 give 0.0, which leaves the amount field empty. Any larger total is
            // kept, so a total of 45.0 pre-fills "45.0" and 15.5 pre-fills nothing.
            amountToPay = if (it < 20.0) {
                0.0
            } else if (it >= 0 && it < 20.0) {
                20.0
            } else {
                it
            }
        }
        // postValue delivers later on the main thread, unlike the direct value assignments used
        // for viewState.
        amount.postValue(
            if (amountToPay == 0.0) {
                String.empty()
            } else {
                "$amountToPay"
            }
        )

        _journeyType = billJourneyType
        identificationType = idType
        val billId = othersBillResponse.billId

        // Download is offered only for the user's own bill when a bill id exists. Every other
        // journey hides it.
        if (billJourneyType == BillJourneyType.MY_BILL && !billId.isNullOrEmpty()) {
            _viewState = _viewState.copy(
                downloadActionVisible = true
            )
            viewState.value = _viewState
        } else {
            _viewState = _viewState.copy(
                downloadActionVisible = false
            )
            viewState.value = _viewState
        }
    }

    /**
     * Loads saved cards for the current login state. When the request fails, the list stays empty.
     */
    fun getPaymentCards() {
        paymentCardList.clear()
        viewModelScope.launch {
            paymentCardUseCase.getSavedCreditCards(sessionUseCase.isUserLoggedIn()).fold(
                {
                    paymentCardList.addAll(listOf())
                },
                {
                    paymentCardList.addAll(it)
                }
            )
        }.invokeOnCompletion {
            // Runs when the coroutine finishes or is cancelled, so observers get the list, empty
            // or not, in either case.
            _paymentCards.value = paymentCardList
        }
    }

    /**
     * Manage [amountToPay] input value
     */
    private var amountToPay: Double? = 0.0

    /**
     * Checks the typed amount and updates the pay button and error together. Empty input clears
     * the amount and the error but disables paying. "20" or more enables paying. Input such as
     * "19.99" or "abc" shows the error with a red underline, and "abc" also leaves the amount
     * null.
     */
    fun onAmountToPayInput(input: String) {
        when {
            (input.isEmpty()) -> {
                this.amountToPay = null
                this._viewState = _viewState.copy(
                    payBillActionEnable = false,
                    amountToPayError = String.empty(),
                    showRedUnderline = false
                )
            }

            validateAmountToPay(input) -> {
                this.amountToPay = input.toDouble()
                this._viewState = _viewState.copy(
                    payBillActionEnable = true,
                    amountToPayError = String.empty(),
                    showRedUnderline = false
                )
            }

            else -> {
                this.amountToPay = input.toDoubleOrNull()
                this._viewState = _viewState.copy(
                    payBillActionEnable = false,
                    amountToPayError = getValueOrKey(
                        stringRes,
                        "mybill.payments.error_message"
                    ),
                    showRedUnderline = true
                )
            }
        }
        viewState.value = _viewState
    }

    // an amount is valid when it reaches the minimum payment; unparsable input is invalid
    private fun validateAmountToPay(input: String): Boolean {
        return try {
            !(input.toDouble() < 20.0)
        } catch (e: NumberFormatException) {
            false
        }
    }

    /**
     * Stores the chosen card type, token and destination URL. An EXTERNAL card enables paying
     * whatever the amount. Any other type re-checks the stored amount, so a previously accepted
     * 45.0 is checked again as "45.0", and a null amount becomes "", which disables paying.
     */
    fun setSelectedCardType(type: PaymentCard, token: String, url: String) {
        this._viewState =
            _viewState.copy(
                paymentCardType = type,
                paymentToken = token,
                destinationUrl = url
            )
        this.viewState.value = _viewState
        if (_viewState.paymentCardType == PaymentCard.EXTERNAL) {
            this._viewState =
                _viewState.copy(
                    payBillActionEnable = true
                )
            this.viewState.value = _viewState
        } else {
            onAmountToPayInput(this.amountToPay?.toString() ?: "")
        }
    }

    /**
     * Submits the payment for the selected card. It shows loading and disables the button first,
     * so a second tap cannot start another request while one is running. paymentFlow and the
     * journey type must already be set by loadInitialParameters.
     */
    fun onPayBillAction(dummyPayment: Boolean) {
        paymentFlow.paymentMethod = _viewState.paymentCardType
        this._viewState = _viewState.copy(isLoading = true, payBillActionEnable = false)
        this.viewState.value = _viewState
        if (_viewState.paymentCardType == PaymentCard.EXTERNAL) {
            viewModelScope.launch {
                // Both result branches are empty, so the URL below is opened whether or not the
                // usage report succeeds.
                paymentCardUseCase.reportCbqUsage(sessionUseCase.isUserLoggedIn()).fold({ }, { })
                _viewState = _viewState.copy(
                    isLoading = false,
                    payBillActionEnable = true
                )
                viewState.postValue(_viewState)
                _openExternalUrl.postValue(Event(_viewState.destinationUrl))
            }
        } else {
            viewModelScope.launch {
                when (_journeyType) {
                    BillJourneyType.MY_BILL -> {
                        // A saved token card sends its token. Any other type sends its enum name
                        // in lower case, for example CREDIT becomes "credit".
                        val paymentMethod = if (_viewState.paymentCardType == PaymentCard.TOKEN) {
                            _viewState.paymentToken
                        } else {
                            _viewState.paymentCardType.name.lowercase(Locale.ENGLISH)
                        }
                        // A null amount, left by empty or unparsable input, is sent as 0.0.
                        userBillUseCase.fetchUserBillInfoDetails(amountToPay ?: 0.0, paymentMethod).fold(
                            { failure ->
                                val description = when (failure) {
                                    is BillInfoFailureErrorCode -> getValueOrKey(
                                        stringRes,
                                        "payment_result.failure_description." + failure.errorCode
                                    )
                                    is CancelledFailure, is NoPermissionFailure, is BillNotFoundFailure -> String.empty()
                                    is Failure.NetworkConnection -> getValueOrKey(
                                        stringRes,
                                        "otp_login.error.network_not_available"
                                    )
                                    else -> getValueOrKey(stringRes, "payment_result.failure_description")
                                }
                                // The description varies with the failure kind. A coded failure
                                // looks up a key ending in its error code, for example
                                // "payment_result.failure_description.101" for code 101, while
                                // cancelled, no-permission and bill-not-found failures show no
                                // description.
                                val feedbackParameters = FeedbackParameters(
                                    cancelable = true,
                                    title = getValueOrKey(stringRes, "payment_result_info.failure_status"),
                                    description = description,
                                    iconRes = R.drawable.ic_warning_hi_light_theme,
                                    showCloseButton = true,
                                    closeButtonText = getValueOrKey(stringRes, "overlay.message.close")
                                )
                                // Restores the pay button and clears loading before the failure
                                // overlay is shown, so the user can try again.
                                launch {
                                    _viewState = _viewState.copy(isLoading = false, payBillActionEnable = true)
                                    viewState.value = _viewState
                                    sendFeedback.value = Event(feedbackParameters)
                                }
                            },
                            { response ->
                                launch {
                                    // The success branch leaves the loading state as it is and
                                    // only sends the navigation event.
                                    if (dummyPayment) navigateOnDummySuccess.value = Event(Pair(response, paymentFlow))
                                    else navigateOnSuccess.value = Event(Pair(response, paymentFlow))
                                }
                            }
                        )
                    }

                    BillJourneyType.OTHERS_BILL, BillJourneyType.PAYMENT_MERGE -> {
                        val paymentMethod = if (_viewState.paymentCardType == PaymentCard.TOKEN) {
                            _viewState.paymentToken
                        } else {
                            _viewState.paymentCardType.name.lowercase(Locale.ENGLISH)
                        }
                        // Other-bill payments identify the account by the identifier shown on
                        // screen and the identification type passed to loadInitialParameters.
                        othersBillUseCase.fetchOthersBillInfoDetails(
                            _viewState.identifier,
                            identificationType,
                            amountToPay ?: 0.0,
                            paymentMethod,
                            sessionUseCase.isUserLoggedIn()
                        ).fold(
                            { failure ->
                                val feedbackParameters = FeedbackParameters(
                                    cancelable = true,
                                    title = getValueOrKey(stringRes, "failure.overlay.error.title"),
                                    description = String.empty(),
                                    iconRes = R.drawable.ic_warning_hi_light_theme,
                                    type = "error",
                                    showCloseButton = true,
                                    closeButtonText = getValueOrKey(stringRes, "overlay.message.close")
                                )
                                // The subtitle carries the failure detail, because the description
                                // above is always empty for this journey.
                                feedbackParameters.subTitle = when (failure) {
                                    is NoPermissionFailure -> getValueOrKey(stringRes, "mybill.payments.no_permissions")
                                    is BillNotFoundFailure -> "Bill not found"
                                    else -> getValueOrKey(stringRes, "general.error_info")
                                }
                                launch {
                                    _viewState = _viewState.copy(isLoading = false, payBillActionEnable = true)
                                    viewState.value = _viewState
                                    sendFeedback.value = Event(feedbackParameters)
                                }
                            },
                            { response ->
                                launch {
                                    if (dummyPayment) navigateOnDummySuccess.value = Event(Pair(response, paymentFlow))
                                    else navigateOnSuccess.value = Event(Pair(response, paymentFlow))
                                }
                            }
                        )
                    }

                    else -> return@launch
                }
            }
        }
    }

    /**
     * Entry point for a real, non-dummy payment.
     */
    fun onPayBillAction() {
        onPayBillAction(false)
    }

    fun billDownloadClick() {
        // A bill without an id sends an empty string. Throws if loadInitialParameters has not run
        // yet.
        billDownload.value = Event(_othersBillResponse.billId.orEmpty())
    }

    fun onNavigateBackAction() {
        navigationBack.value = Event(Unit)
    }

    fun getAmount(): MutableLiveData<String> {
        return amount
    }

    fun getOpenExternalUrl(): LiveData<Event<String>> {
        return _openExternalUrl
    }

    val paymentCards: LiveData<List<PaymentCardResponse>>
        get() = _paymentCards

    fun getHideBillDate(): MutableLiveData<Boolean> {
        return hideBillDate
    }

    fun getGenerateOtpError(): MutableLiveData<String> {
        return generateOtpError
    }

    /**
     * Both calls cancel the same SupervisorJob, stopping any running payment or card request.
     */
    override fun onCleared() {
        viewModelScope.cancel()
        viewModelJob.cancel()
        super.onCleared()
    }

    /**
     * Loaded once when the view model is built and used only inside methods, so its place after
     * the other fields does not matter.
     */
    private val stringRes: Map<String, String> = AppConfig.getStrings()

    /**
     * Immutable snapshot of everything the screen shows. Amounts are kept as preformatted strings,
     * and changes are made only through copy.
     */
    data class ViewState(
        val isLoading: Boolean = false,
        val downloadButtonEnabled: Boolean = true,
        val payBillActionEnable: Boolean = true,
        val paymentCardType: PaymentCard = PaymentCard.CREDIT,
        val paymentToken: String = String.empty(),
        val downloadActionVisible: Boolean = false,
        val identifier: String = String.empty(),
        val lastBilledAmount: String = String.empty(),
        val paymentsMade: String = String.empty(),
        val dueAmount: String = String.empty(),
        val dueBy: String = String.empty(),
        val unbilledAmount: String = String.empty(),
        val totalAmountToPay: String = String.empty(),
        val amountToPay: String = String.empty(),
        val amountToPayError: String = String.empty(),
        val showRedUnderline: Boolean = false,
        val destinationUrl: String = String.empty()
    )
}
