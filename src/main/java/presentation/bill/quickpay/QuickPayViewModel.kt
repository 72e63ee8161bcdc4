/*
 * Backs a quick-pay screen: it holds the entered number and amount, decides when the pay button is
 * enabled, loads saved payment cards and submits a payment. Callers must pass a PaymentResult to
 * loadInitialParameter before validateMsisdnAndSubmit, which reads and writes it. Every screen
 * change goes through currentViewState, which is copied and republished to viewState, while
 * one-off outcomes travel as Event wrappers or result pairs. Submission either reports usage and
 * opens an external URL, or checks the number and amount locally and then calls the quick-pay use
 * case, publishing error feedback or the success pair.
 */
package presentation.bill.quickpay

import android.app.Application
import android.os.Handler
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import app.network3.AppNetworkClient
import app.data.repository.BillingRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.BillInfoFailure
import app.domain.usecase.PaymentCardsUseCase
import app.domain.usecase.QuickPayUseCase
import app.domain.usecase.SessionUseCase
import qa.vodafone.myvodafone.presentation.bill.recharge.CreditBalanceData
import app.feedback.FeedbackParameters
import app.util.AppConfig
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey
import java.util.Locale

/**
 * Builds its use cases itself from repository getInstance calls, so nothing is passed in beyond
 * the Application.
 */
class QuickPayViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings;
     * Dispatchers.Main makes the launched blocks resume on the main thread.
     */
    private val viewModelJob = SupervisorJob()
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val quickPayUseCase: QuickPayUseCase = QuickPayUseCase(
        BillingRepositoryImpl.getInstance(AppNetworkClient.getApiService())
    )
    private val paymentCardUseCase: PaymentCardsUseCase = PaymentCardsUseCase(
        PaymentCardRepositoryImpl.getInstance(AppNetworkClient.getApiService())
    )
    private val sessionUseCase: SessionUseCase = SessionUseCase(
        SessionRepositoryImpl.getInstance()
    )
    val viewState: MutableLiveData<ViewState> = MutableLiveData()
    /**
     * Latest state; each change makes a copy with new values and then pushes it to viewState.
     */
    private var currentViewState: ViewState = ViewState()
    private val _amountValueError: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val amountValueError: LiveData<Event<Boolean>>
        get() = _amountValueError
    private val enablePayButton: MutableLiveData<Boolean> = MutableLiveData()
    val quickPayDummySuccessResult: MutableLiveData<Pair<BillInfoDetailsResponse,PaymentResult?>> = MutableLiveData()

    val currentCreditBalance: MutableLiveData<CreditBalanceData> by lazy {
        MutableLiveData<CreditBalanceData>()
    }
    private val _amountToRecharge: MutableLiveData<String> = MutableLiveData()
    val amountToRecharge: LiveData<String>
        get() = _amountToRecharge
    private val _openExternalUrl: MutableLiveData<Event<String>> = MutableLiveData()
    val openExternalUrl: LiveData<Event<String>>
        get() = _openExternalUrl
    val paymentCardsData: MutableLiveData<List<PaymentCardResponse>> = MutableLiveData()
    val paymentCards: LiveData<List<PaymentCardResponse>>
        get() = paymentCardsData
    val sendFeedback: MutableLiveData<Event<FeedbackParameters>> by lazy {
        MutableLiveData<Event<FeedbackParameters>>()
    }
    private val stringRes: Map<String, String> = AppConfig.getStringResources()

    /**
     * lateinit, so reading it before loadInitialParameter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var  paymentFlow:PaymentResult
    /**
     * Holds the last input that passed validateAmountToPay, or 0.0 after empty input; invalid
     * input leaves the previous value in place.
     */
    private var amountToPay:Double = 0.0
    private var msisdn:String = ""
    /**
     * Filled by getPaymentCards and later published as paymentCardsData.
     */
    val paymentCardList: MutableList<PaymentCardResponse> = mutableListOf()

    val quickPaySuccessResult: MutableLiveData<Pair<BillInfoDetailsResponse,PaymentResult?>> = MutableLiveData()

    data class ViewState(
        val isLoading: Boolean = false,
        val isSubmitted: Boolean = false,
        val paymentCardType: PaymentCard = PaymentCard.CREDIT,
        val paymentToken: String = "",
        val destinationUrl: String =  ""
    )

    /**
     * Seeds the button as disabled, the recharge amount as empty and viewState with the default
     * state (CREDIT card, no token or URL).
     */
    init {
        AnalyticsUseCase.AnalyticsTracker.initialize(SessionRepositoryImpl.getInstance())

        enablePayButton.value = false
        _amountToRecharge.value = ""
        viewState.value = currentViewState
    }

    fun validateMsisdnAndSubmit(isDummyPayment: Boolean = false) {
        currentViewState = currentViewState.copy(isLoading = true)
        viewState.value = currentViewState

        // Writes the chosen card type into the shared PaymentResult, so the success pair later
        // carries it.
        paymentFlow.paymentMethod = currentViewState.paymentCardType

        if(currentViewState.paymentCardType == PaymentCard.EXTERNAL) {

           viewModelScope.launch {

               val response = paymentCardUseCase.reportCbqUsage(sessionUseCase.hasLoggedInUser())

               // Both branches are empty, so the usage report's outcome is ignored and the
               // external URL opens either way.
               response.fold({ }, { })

               currentViewState = currentViewState.copy(isLoading = false)
               viewState.postValue(currentViewState)

               // destinationUrl is the url given to setSelectedCardType.
               _openExternalUrl.postValue(Event(currentViewState.destinationUrl))

           }

        } else  {
            //show error if user enter a number which is less than 8 digit.
            if(msisdn.length < 8) {
                // Example: a 7-character number stops here with the short-number message; loading
                // is cleared inside the coroutine and the return skips the network call.
                viewModelScope.launch {
                    val feedback =  FeedbackParameters(
                        tryAgainButton = getValueOrKey(stringRes, "failure.overlay.error.title"),
                        message = getValueOrKey(stringRes, "quick_pay.short_msisdn"),
                        drawableId = R.drawable.ic_warning_hi_light_theme,
                        isError = true,
                        closeButton = getValueOrKey(stringRes, "overlay.message.close"),
                        tryAgainLayoutBgResId = R.drawable.mva_btn_red_re,
                        isNewAPI = true)

                    sendFeedback.value = Event(feedback)

                    currentViewState = currentViewState.copy(isLoading = false)
                    viewState.value = currentViewState

                }

                return
            }

            //show error if user enter amount less than 20
            if(amountToPay < 20) {
                // amountToPay only holds validated values or 0.0, so this mainly stops an empty
                // amount; for example input "" leaves 0.0 and shows the wrong-amount message.
                viewModelScope.launch {
                    val feedback =  FeedbackParameters(
                        tryAgainButton = getValueOrKey(stringRes, "failure.overlay.error.title"),
                        message = getValueOrKey(stringRes, "quick_pay.wrong_amount"),
                        drawableId = R.drawable.ic_warning_hi_light_theme,
                        isError = true,
                        closeButton = getValueOrKey(stringRes, "overlay.message.close"),
                        tryAgainLayoutBgResId = R.drawable.mva_btn_red_re,
                        isNewAPI = true)

                    sendFeedback.value = Event(feedback)

                    currentViewState = currentViewState.copy(isLoading = false)
                    viewState.value = currentViewState

                }

                return
            }

            viewModelScope.launch {
                // TOKEN sends the saved card token; any other type sends its enum name lowercased
                // with Locale.ENGLISH, e.g. CREDIT becomes "credit" regardless of device locale.
                val paymentResponseDetails:String =
                    if(currentViewState.paymentCardType == PaymentCard.TOKEN) {
                      currentViewState.paymentToken
                    } else {
                        currentViewState.paymentCardType.name.toLowerCase(Locale.ENGLISH)
                    }

                // paymentMethod was set just above from the non-null card type, so the !! holds
                // here.
                val response = quickPayUseCase.fetchQuickPayBillInfoDetails(
                    msisdn, amountToPay, paymentFlow.paymentMethod!!, paymentResponseDetails,
                    sessionUseCase.hasLoggedInUser())

                response.fold(
                    {
                        // A BillInfoFailure's error is used as a key into the string map, falling
                        // back to the generic payment error when the key is absent; ApiFailure
                        // maps to the network message; anything else gets the generic error.
                        val message = when (it) {
                            is BillInfoFailure -> stringRes[it.error]
                                ?: getValueOrKey(stringRes, "quick_pay.payment_error")
                            is Failure.ApiFailure -> getValueOrKey(stringRes, "otp_login.error.network_not_available")
                            else -> getValueOrKey(stringRes, "quick_pay.payment_error")
                        }
                        // Loading is cleared before the feedback is posted, so the spinner stops
                        // ahead of the error overlay.
                        launch {
                            currentViewState = currentViewState.copy(isLoading = false)
                            viewState.postValue(currentViewState)
                            launch {
                                val feedback =  FeedbackParameters(
                                        tryAgainButton = getValueOrKey(stringRes, "failure.overlay.error.title"),
                                        message = message,
                                        drawableId = R.drawable.ic_warning_hi_light_theme,
                                        isError = true,
                                        closeButton = getValueOrKey(stringRes, "overlay.message.close"),
                                        tryAgainLayoutBgResId = R.drawable.mva_btn_red_re,
                                        isNewAPI = true)


                                sendFeedback.postValue(Event(feedback))
                            }
                        }
                    },{ billInfoSuccess ->
                        launch {
                            currentViewState = currentViewState.copy(isLoading = false)
                            viewState.postValue(currentViewState)

                            // Both flags publish the same pair of bill details and PaymentResult,
                            // only to different LiveData.
                            if(isDummyPayment)
                                quickPayDummySuccessResult.postValue(Pair(billInfoSuccess,paymentFlow))
                            else{
                                quickPaySuccessResult.postValue(Pair(billInfoSuccess,paymentFlow))
                            }
                        }
                    })

            }
        }
    }

    fun getPaymentCards() {
        // Cleared first so repeated calls do not append duplicate cards.
        paymentCardList.clear()
        val job = viewModelScope.launch {
            val response = paymentCardUseCase.getSavedCreditCards(sessionUseCase.hasLoggedInUser())

            // On failure nothing is added, so the published list is empty.
            response.fold({
                paymentCardList.addAll(emptyList())
            },{
                paymentCardList.addAll(it)
            })
        }

        // invokeOnCompletion also runs if the job is cancelled; Handler() binds to the looper of
        // the thread running this callback, and the same mutable list instance is published each
        // time.
        job.invokeOnCompletion {
            // Publish the collected cards a second after loading has finished.
            Handler().postDelayed({ paymentCardsData.value = paymentCardList }, 1000)
        }
    }

    /**
     * Stores all three selection values together so a later submit reads a consistent type, token
     * and URL.
     */
    fun setSelectedCardType(type: PaymentCard, token: String, url: String) {

        currentViewState = currentViewState.copy(paymentCardType = type ,
                                                    paymentToken = token,
                                                        destinationUrl =  url)
        viewState.value = currentViewState

        if(type == PaymentCard.EXTERNAL) {
            enablePayButton.value = true
        } else {
            // Non-external types re-run amount validation; with amountToPay still 0.0 the string
            // "0.0" fails, so amountValueError emits true and the button stays off.
            onAmountToPayInput(amountToPay.toString())
        }
    }


    fun changeAmountFromScroll(str: String) {
        // Only updates amountToRecharge; amountToPay and the button are untouched.
        this._amountToRecharge.value = str
    }

    fun setMsisdn(etMsisdn: String) {
        this.msisdn = etMsisdn
        // Both checks must pass, e.g. an 8-digit number with amountToPay 25.0 enables the button,
        // while the same number with 0.0 does not.
        enablePayButton.value = isValidMsisdn() && validateAmountToPay(amountToPay.toString())
    }

    fun getEnablePayButton(): LiveData<Boolean> = enablePayButton

    fun isValidMsisdn(): Boolean {
        // Only lengths 8 and 10 count as valid; 9 characters returns false. Content is not
        // checked, only length.
        return msisdn.length == 8  || msisdn.length == 10
    }

    fun loadInitialParameter(paymentFlow: PaymentResult) {
        this.paymentFlow = paymentFlow
    }

    /**
     * Three outcomes: valid input stores the amount and enables the button if the number is valid;
     * invalid input flags an error and disables it; empty input resets to 0.0, clears the error
     * and disables it.
     */
    fun onAmountToPayInput(input: String) {

        if(input.isNotEmpty()) {
            if (validateAmountToPay(input)) {
                amountToPay = input.toDouble()
                _amountValueError.value = Event(false)
                enablePayButton.value = isValidMsisdn()
            } else {
                _amountValueError.value  = Event(true)
                enablePayButton.value = false
            }
        } else {
            amountToPay = 0.0
            _amountValueError.value  = Event(false)
            enablePayButton.value = false
        }
    }

    fun validateAmountToPay(input: String): Boolean {
        try {

            val amount : Double = input.toDouble()
            return amount >= 20
        } catch (e: NumberFormatException) {
            return false
        }
    }

}
