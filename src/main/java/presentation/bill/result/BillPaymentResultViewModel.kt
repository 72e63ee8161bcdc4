/*
 * Backs the bill payment result screen: loadInitialParameters stores the PaymentResult and journey
 * type, records error analytics, decides success and may request an e-mailed receipt, then signals
 * the view to render. Card saving and rejection run as coroutines on the main dispatcher and
 * report back through one-shot Event LiveData, with a loading flag wrapped around them. Every
 * action reads resultPaymentProcess and billJourneyType, so loadInitialParameters should run
 * first; before that the journey type is null, all analytics calls are skipped and the transaction
 * id comes from a default-constructed PaymentResult.
 */
package presentation.bill.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network3.AppNetworkClient
import app.data.repository.BillingRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.PaymentCardsUseCase
import app.domain.usecase.PaymentCardFailure
import app.domain.usecase.UserBillingInfoUseCase
import app.feedback.FeedbackParameters
import app.util.AppConfig
import app.util.Event
import app.util.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.PaymentFlow
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.domain.entity.PaymentStatus
import qa.vodafone.myvodafone.data.models.SaveCardResponse
import retrofit2.Response

class BillPaymentResultViewModel : ViewModel() {

    private val stringResources = AppConfig.getStrings()
    private val paymentCardUseCase =
        PaymentCardsUseCase(
            paymentCardRepository = PaymentCardRepositoryImpl.getInstance(
                AppNetworkClient.getClient()
            )
        )
    private val billingInfoUseCase =
        UserBillingInfoUseCase(
            billingRepository = BillingRepositoryImpl.getInstance(
                AppNetworkClient.getClient()
            )
        )
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling its siblings, and the
     * Main dispatcher allows LiveData.value to be set directly from inside the coroutines.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Replaced by loadInitialParameters, so it is the caller's object; the reject methods set
     * hasSavedPaymentCard on that same instance.
     */
    private var resultPaymentProcess = PaymentResult()
    private var viewState = ViewState(isAnimating = false, success = false)
    private val viewStateLiveData = MutableLiveData<ViewState>()
    /**
     * This public mutable LiveData is what the onActionRetry() function posts to, even though the
     * two share a name.
     */
    val onActionRetry by lazy { MutableLiveData<Event<Unit>>() }
    private val analytics =
        AnalyticsUseCase.getInstance(SessionRepositoryImpl.getInstance())
    private var billJourneyType: BillJourneyType? = null
    private val _onFeedbackAsked = MutableLiveData<Event<FeedbackParameters>>()
    private val _openReplaceCard = MutableLiveData<Event<Pair<String, String>>>()
    private val onOpenSendBillReceipt = MutableLiveData<Event<Unit>>()
    private val onReadToRender = MutableLiveData<Event<Unit>>()
    private val _onEmailSent = MutableLiveData<Event<Unit>>()
    private val onLoading = MutableLiveData<Event<Boolean>>()
    private val onHideFragmentResult = MutableLiveData<Event<Boolean>>()
    private val _onShowFragmentResult = MutableLiveData<Event<Unit>>()

    /**
     * Publishes the default state (not animating, not successful) so observers get a value before
     * any result is loaded.
     */
    init {
        viewStateLiveData.value = viewState
    }

    fun getStringRes() = stringResources
    fun getOnFeedbackAsked(): LiveData<Event<FeedbackParameters>> = _onFeedbackAsked
    fun getOpenReplaceCard(): LiveData<Event<Pair<String, String>>> = _openReplaceCard
    fun getOnOpenSendBillReceipt(): LiveData<Event<Unit>> = onOpenSendBillReceipt
    fun getOnLoading(): LiveData<Event<Boolean>> = onLoading
    fun getOnReadToRender(): LiveData<Event<Unit>> = onReadToRender
    fun getOnEmailSent(): LiveData<Event<Unit>> = _onEmailSent
    fun getOnHideFragmentResult(): LiveData<Event<Boolean>> = onHideFragmentResult
    fun getOnShowFragmentResult(): LiveData<Event<Unit>> = _onShowFragmentResult
    fun getViewStates() = viewState.copy()

    fun hideFragmentResult(hide: Boolean) {
        onHideFragmentResult.value =
            Event(hide)
    }

    fun isLoading(loading: Boolean) {
        onLoading.value = Event(loading)
    }

    /**
     * The fold starts the success or failure handler as a child coroutine, and invokeOnCompletion
     * runs only after the parent and its children finish, so loading is cleared after the handler
     * has emitted its event.
     */
    fun onStoreCreditCard() {
        isLoading(true)
        hideFragmentResult(false)
        scope.launch {
            paymentCardUseCase.storeCreditCardAction(resultPaymentProcess.transactionId).fold(
                    { failure -> launch { storeCreditCardFailure(failure) } },
                    { response -> launch { storeCreditCardSuccess(response) } },
            )
        }.invokeOnCompletion {
            isLoading(false)
        }
    }

    /**
     * The receipt request and the no-store call run in separate coroutines; only the no-store call
     * is awaited. Its outcome is ignored, so the analytics, e-mail-sent event and loading reset
     * run whether it succeeds or fails.
     */
    fun onRejectSaveCardWithEmail() {
        resultPaymentProcess.hasSavedPaymentCard = false
        isLoading(true)
        sendEmail()
        scope.launch {
            paymentCardUseCase.noStoreCreditCard(transactionId = resultPaymentProcess.transactionId).fold({}, {})
        }.invokeOnCompletion {
            billJourneyType?.let { analytics.trackRejectSaveCardWithEmail(journeyType = it) }
            _onEmailSent.value =
                Event(Unit)
            isLoading(false)
        }
    }

    /**
     * Tracks only error results: OTHERS_BILL and PAYMENT_MERGE share one event, and any other
     * journey type records nothing.
     */
    private fun handleAnalytics(result: PaymentResult, journeyType: BillJourneyType) {
        when (journeyType) {
            BillJourneyType.QUICK_PAY -> {
                if (result.isError) {
                    analytics.trackQuickPayPaymentError()
                }
            }

            BillJourneyType.MY_BILL -> {
                if (result.isError) {
                    analytics.trackMyBillPaymentError()
                }
            }

            BillJourneyType.OTHERS_BILL, BillJourneyType.PAYMENT_MERGE -> {
                if (result.isError) {
                    analytics.trackOthersBillPaymentError()
                }
            }

            BillJourneyType.RECHARGE -> {
                if (result.isError) {
                    analytics.trackRechargePaymentError()
                }
            }

            else -> null
        }
    }

    // Only an accepted payment without error counts as success; accepted payments
    // in an e-mail flow also trigger sending the receipt.
    fun loadInitialParameters(result: PaymentResult, journeyType: BillJourneyType?) {
        this.resultPaymentProcess = result
        this.billJourneyType = journeyType

        journeyType?.let {
            handleAnalytics(result, it)
        }


        // Example: isError true gives success = false whatever the status. STATUS_ACCEPT with
        // TOKEN_EMAIL sends the receipt and gives success = true. STATUS_ACCEPT with any other
        // flow gives success = true without an e-mail. Any other status gives false.
        viewState = if (resultPaymentProcess.isError) {
            viewState.copy(success = false)
        } else {
            when (resultPaymentProcess.status) {
                PaymentStatus.STATUS_ACCEPT -> {
                    when (resultPaymentProcess.paymentFlow) {
                        PaymentFlow.DEBIT_EMAIL, PaymentFlow.TOKEN_EMAIL -> {
                            sendEmail()
                        }

                        else -> {

                        }
                    }
                    viewState.copy(success = true)
                }

                else -> {
                    viewState.copy(success = false)
                }
            }
        }

        // The state is published before the render event, so the view reads the new state when it
        // reacts.
        viewStateLiveData.value = viewState
        onReadToRender.value =
            Event(Unit)
    }


    fun onActionRetry() {
        onActionRetry.value = Event(Unit)
    }

    fun onOpenSendBillReceipt() {
        val list = arrayOf(
            PaymentFlow.NO_LOGGED_IN,
            PaymentFlow.TOKEN_NO_EMAIL,
            PaymentFlow.DEBIT_NO_EMAIL
        )

        // Passes true for the three flows listed, which have no stored e-mail or no login;
        // DEBIT_EMAIL, for example, passes false.
        hideFragmentResult(list.contains(resultPaymentProcess.paymentFlow))
    }

    fun onFinishAnimationOpenSendReceipt() {
        onOpenSendBillReceipt.value = Event(Unit)
    }

    fun onCancelSendReceiptClicked() {
        billJourneyType?.let {
            analytics.trackCancelSendReceipt(
                it, resultPaymentProcess.paymentFlow,
                resultPaymentProcess.hasSavedPaymentCard
            )
        }
    }


    data class ViewState(
        val isAnimating: Boolean = false,
        val success: Boolean = false
    )


    fun onAskForReceiptEvent() {
        billJourneyType?.let {
            analytics.trackAskForReceipt(it, resultPaymentProcess.paymentFlow)
        }
    }

    fun onAskToSaveCardEvent() {
        billJourneyType?.let {
            analytics.trackAskToSaveCard(it, resultPaymentProcess.paymentFlow)
        }
    }

    fun onReceiptSuccessEvent() {
        billJourneyType?.let {
            analytics.trackReceiptSuccess(it, resultPaymentProcess.paymentFlow)
        }
    }

    /**
     * Unlike the with-email variant, this makes no backend call and no receipt request; it only
     * records the choice and hides the result with true.
     */
    fun onRejectSaveCardWithoutEmail() {
        resultPaymentProcess.hasSavedPaymentCard = false

        billJourneyType?.let {
            analytics.trackRejectSaveCardWithoutEmail(
                it, resultPaymentProcess.paymentFlow
            )
        }

        hideFragmentResult(true)
    }

    fun paymentBySavedCardFailure() {
        billJourneyType?.let {
            analytics.trackPaymentBySavedCardFailure(it)
        }
    }

    fun trackSaveCardPopUpTip() {
        billJourneyType?.let {
            analytics.trackSaveCardPopUpTip(it)
        }
    }

    /**
     * Fire-and-forget: both fold branches are empty, so a failed receipt request leaves no trace
     * here. The address comes from the result's savedEmail.
     */
    private fun sendEmail() {
        scope.launch {
            billingInfoUseCase.requestReceiptByEmail(resultPaymentProcess, resultPaymentProcess.savedEmail)
                .fold({}, {})
        }
    }

    /**
     * The response body is not read; success only emits the same e-mail-sent event that the reject
     * path uses.
     */
    private fun storeCreditCardSuccess(response: Response<SaveCardResponse>) {
        _onEmailSent.value =
            Event(Unit)
    }

    private fun storeCreditCardFailure(failure: Failure) {
        // the saved-card limit is reached: the new card may replace one of the saved ones
        if (failure is PaymentCardFailure && failure.errorMessage == "error.maxCardsReached") {
            // The pair holds the transaction id first and the card number second. The return skips
            // the e-mail-sent event, so the replace-card flow takes over instead.
            _openReplaceCard.value = Event(Pair(resultPaymentProcess.transactionId, failure.cardNumber))
            return
        }
        // Any other failure still emits the e-mail-sent event, so the view moves on just as it
        // does after a success.
        _onEmailSent.value =
            Event(Unit)
    }

    /**
     * Reads the latest state, so it stays false until an accepted, error-free result has been
     * loaded.
     */
    val isSuccessPayment get() = viewState.success

}
