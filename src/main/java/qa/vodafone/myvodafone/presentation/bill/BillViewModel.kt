/*
 * Runs a multi-step bill and payment journey as a stack of fragments held in `fragmentStepList`.
 * Each forward step pushes a new fragment and publishes the top of the stack through
 * `addFragmentStep`. Back handlers either pop the stack or fire `endJourney`. Overlays are
 * requested through `openFeedback` with action tags; when the user acts on one, the tag comes back
 * to `onFeedbackGiven`, which routes it to an end, close or navigation event. One `PaymentResult`
 * (`paymentFlow`) is passed to the step factories and gets the receipt e-mail at construction
 * time. `loadInitialParameters` has to run first, because several methods read the `lateinit`
 * journey type it sets.
 */
package qa.vodafone.myvodafone.presentation.bill

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bill.BillParameters
import app.bill.breakdown.BillBreakdownFragment
import app.bill.cards.BillReplaceCardFragment
import app.bill.payment.BillPaymentFragment
import app.bill.paymentmerge.PaymentMergeFragment
import presentation.bill.quickpay.QuickPayFragment
import presentation.bill.receipt.ReceiptEmailFragment
import presentation.bill.result.BillPaymentResultFragment
import app.bill.retrieve.RetrieveBillFragment
import app.network3.AppNetworkClient
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.BillingRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.AuthenticationUseCase
import app.domain.usecase.BlockedBillInfoFailure
import app.domain.usecase.CancelledFailure
import app.domain.usecase.CheckoutFailure
import app.domain.usecase.IdmLoginValidationFailure
import app.domain.usecase.LoginUseCase
import app.domain.usecase.PaymentCardsUseCase
import app.domain.usecase.SessionUseCase
import app.domain.usecase.SharedPreferencesUseCase
import app.domain.usecase.UserBillingInfoUseCase
import app.feedback.FeedbackResponse as FeedBackResponse
import app.feedback.FeedbackParameters
import app.util.Event
import app.util.Failure
import app.util.AppConfig
import app.core.strings.getValueOrKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.BillingPdfIdmRequest
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.DummyPaymentStatus
import qa.vodafone.myvodafone.domain.entity.IdentificationType
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.domain.entity.PaymentStatus
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.bill.recharge.BillRechargeFragment
import java.io.File

/**
 * Holds the state of one bill journey: the step stack, the shared `PaymentResult` and the
 * `LiveData` events a host observes. It has no constructor parameters, so every use case is built
 * in a property initializer from repository singletons and `AppNetworkClient`.
 */
class BillViewModel : ViewModel() {

    /**
     * Carries only the `ViewState` loading flag. It is written by `onFragmentLoading` and returned
     * by `getViewState`; `onBackPressed` reads the same flag from `currentViewState`.
     */
    private val viewState = MutableLiveData<ViewState>()
    /**
     * Fired whenever the whole journey should close: a back press at the root, finishing the
     * result step, or any of several feedback tags. Being lazy, the `LiveData` is created on first
     * access.
     */
    val endJourney by lazy { MutableLiveData<Event<Unit>>() }
    /**
     * After every update, the emitted fragment equals the current last entry of
     * `fragmentStepList`, so the host can treat each event as "show this step now".
     */
    private val addFragmentStep = MutableLiveData<Event<Fragment>>()
    /**
     * Each emission asks the host to show an overlay. The `proceedAction`/`statusAction` tags set
     * here are what `onFeedbackGiven` later receives.
     */
    val openFeedback = MutableLiveData<Event<FeedbackParameters>>()
    val showPdfIdm = MutableLiveData<Event<File>>()
    /**
     * This is separate from `viewState`: network calls in this class toggle this event, while
     * fragments report their own loading through `onFragmentLoading`/`onLoading`.
     */
    val isLoading = MutableLiveData<Event<Boolean>>()
    /**
     * Receives the `PaymentResult` built by `fetchDummyPaymentAsync`; the host also reaches it
     * under the name `paymentActionResult`.
     */
    val dummyPayment = MutableLiveData<Event<PaymentResult>>()
    val closeQrCodeFragment = MutableLiveData<Event<Unit>>()
    val feedbackSuper by lazy { MutableLiveData<Event<FeedBackResponse>>() }
    val closeFeedback by lazy { MutableLiveData<Event<Unit>>() }
    val rechargeWithCashConfirmed by lazy { MutableLiveData<Event<Map<String, String>>>() }
    val rechargeBillConfirmed by lazy { MutableLiveData<Event<Unit>>() }

    /**
     * A `SupervisorJob` keeps one failed child coroutine from cancelling its siblings or the
     * parent job.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * The Main dispatcher lets the `setValue` calls inside launched blocks run on the main thread,
     * as `LiveData.setValue` requires.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * The back stack of journey steps; its last entry is the visible step. Methods that call
     * `last()` need at least one entry, because Kotlin's `last()` throws `NoSuchElementException`
     * on an empty list.
     */
    private val fragmentStepList: MutableList<Fragment> = mutableListOf()

    private val analyticsUseCase =
        AnalyticsUseCase.getInstance(SessionRepositoryImpl.instance)

    private val stringRes = AppConfig.getStrings()

    private val billingInfoUseCase = UserBillingInfoUseCase(
        BillingRepositoryImpl.getInstance(AppNetworkClient.client)
    )

    private val paymentCardUseCase = PaymentCardsUseCase(
        PaymentCardRepositoryImpl.getInstance(
            AppNetworkClient.client
        )
    )

    private val userInfoUseCase = SessionUseCase(
        SessionRepositoryImpl.instance
    )

    /**
     * Used by `getEmailFromIdm` to look up the login id for a number.
     */
    private val loginUseCase: LoginUseCase = LoginUseCase(
        AuthenticationRepositoryImpl.instance(AppNetworkClient.client),
        SystemInfoRepositoryImpl.getInstance(AppNetworkClient.application as Application),
        LocalPreferencesRepositoryImpl.getInstance(AppNetworkClient.application)
    )

    private val authenticationUseCase = AuthenticationUseCase(
        AuthenticationRepositoryImpl.instance(AppNetworkClient.client),
        LocalPreferencesRepositoryImpl.getInstance(AppNetworkClient.appContext)
    )

    private val sharedPreferencesUseCase = SharedPreferencesUseCase(
        LocalPreferencesRepositoryImpl.getInstance(AppNetworkClient.application)
    )

    /**
     * Read once at construction, so a login or logout after this point is not seen by this
     * instance.
     */
    private val loggedIn = userInfoUseCase.hasLoggedInUser()

    /**
     * The shared payment state. The same instance is handed to the breakdown, recharge, quick-pay,
     * merge and receipt step factories, and `fetchDummyPaymentAsync` falls back to it. The init
     * block and the e-mail lookups write its `savedEmail`, `isIdmEmail` and `isLoggedIn` fields.
     */
    private var paymentFlow: PaymentResult = PaymentResult()

    /**
     * Set only by `loadInitialParameters` when its argument is non-null. `onReachMaxCreditCards`,
     * `onCancelSendReceiptClicked` and `openBillReceiptFragment` read it and throw
     * `UninitializedPropertyAccessException` if it was never set.
     */
    private lateinit var _billJourneyType: BillJourneyType

    /**
     * Fragment references are kept so later calls can compare the top of the stack with them.
     * Checks that depend on that comparison first test `isInitialized`.
     */
    private lateinit var billBreakdownFragment: BillBreakdownFragment

    private lateinit var billPaymentFragment: BillPaymentFragment

    private lateinit var billReplaceSavedCardFragment: BillReplaceCardFragment

    private lateinit var billResultFragment: BillPaymentResultFragment

    private lateinit var retrieveBillFragment: RetrieveBillFragment

    private lateinit var billRechargeFragment: BillRechargeFragment

    private lateinit var quickPayFragment: QuickPayFragment

    /**
     * A local copy of the last emitted `ViewState`, so `copy()` can change one field.
     * `onBackPressed` reads its `isLoading` without touching the `LiveData`.
     */
    private var currentViewState = ViewState()

    init {
        // Only a logged-in user gets the e-mail lookup. A missing session msisdn becomes an empty
        // string and is still passed on to the preference and IDM lookups.
        if (loggedIn) {
            paymentFlow.isLoggedIn = loggedIn

            val msisdn: String =
                userInfoUseCase.getUserInfo().value?.msisdn ?: ""

            getEmailFromPreferences(msisdn)
        }
    }

    /**
     * Reads the stored e-mail for the given number; when none is stored it is requested from IDM.
     * @param msisdn
     */
    private fun getEmailFromPreferences(msisdn: String) {
        // `email` is written inside the coroutine and read in `invokeOnCompletion`, which runs
        // only after the launched block has finished, so the stored value is already visible. If
        // the job is cancelled instead, the handler still runs with `email` empty.
        var email = ""
        viewModelScope.launch {
            email = sharedPreferencesUseCase.getEmailForReceipt(msisdn)
        }.invokeOnCompletion {
            // An empty string means no address is stored for this number, so the IDM lookup is
            // tried instead.
            if (email.isEmpty()) {
                getEmailFromIdm(msisdn)
            } else {
                paymentFlow.savedEmail = email
            }
        }
    }

    /**
     * Makes the dummy payment call for the transaction and posts the resulting payment status.
     * @param billInfoDetailsResponse
     */
    fun fetchDummyPaymentAsync(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) {
        // When the caller passes no `PaymentResult`, the shared `paymentFlow` is used. The
        // shadowing local holds a non-null `second`, so the rest of the method needs no null
        // checks. The transaction id is then copied into that result as text.
        val billInfoDetailsResponse = Pair(billInfoDetailsResponse.first, billInfoDetailsResponse.second ?: paymentFlow)
        billInfoDetailsResponse.second.transactionId =
            billInfoDetailsResponse.first.transactionId.toString()

        // Loading is switched on before the request is launched.
        isLoading.value = Event(true)

        viewModelScope.launch {

            val result = billingInfoUseCase.fetchDummyPaymentAsync(
                billInfoDetailsResponse.second.transactionId
            )

            // On failure, the result is marked `STATUS_ERROR` with `isError` set, and its
            // `message` and `timestamp` are blanked before posting. On success, the status is
            // mapped from the dummy payment status.
            return@launch result.fold(
                { failure ->
                    billInfoDetailsResponse.second.status = PaymentStatus.STATUS_ERROR
                    billInfoDetailsResponse.second.message = ""
                    billInfoDetailsResponse.second.isError = true
                    billInfoDetailsResponse.second.timestamp = ""
                    dummyPayment.postValue(Event(billInfoDetailsResponse.second))
                },
                { dummyPaymentResult ->
                    // here we should handle all posible options
                    val status: PaymentStatus = when (dummyPaymentResult.paymentStatus) {
                        DummyPaymentStatus.ACCEPT -> PaymentStatus.STATUS_ACCEPT
                        DummyPaymentStatus.ERROR -> PaymentStatus.STATUS_ERROR
                        DummyPaymentStatus.REJECT -> PaymentStatus.STATUS_CANCEL
                        DummyPaymentStatus.CANCEL -> PaymentStatus.STATUS_REJECT
                        else -> PaymentStatus.STATUS_UNKNOWN
                    }

                    billInfoDetailsResponse.second.status = status
                    // Anything other than `ACCEPT`, including a status mapped to `STATUS_UNKNOWN`,
                    // counts as an error. For example, an `ERROR` response gives `STATUS_ERROR`
                    // with `isError` true.
                    billInfoDetailsResponse.second.isError =
                        dummyPaymentResult.paymentStatus != DummyPaymentStatus.ACCEPT
                    // `postValue` is used although this runs on Main, so delivery to observers
                    // happens on a later main-loop pass rather than inline.
                    dummyPayment.postValue(Event(billInfoDetailsResponse.second))
                })
        }
    }

    /**
     * This function is in charge to handle the initial data retrieved after launching the view
     * @param billParameters
     */
    fun loadInitialParameters(billParameters: BillParameters?) {
        // Null parameters leave the journey empty: no step is pushed and `_billJourneyType` stays
        // unset.
        if (billParameters != null) {
            _billJourneyType = billParameters.journeyType
            // The cached bill info is read once here. `MY_BILL` uses it, and `PAYMENT_MERGE`
            // receives it even when it is null.
            val billInfo = userInfoUseCase.getBillInfo().value
            when (billParameters.journeyType) {
                BillJourneyType.MY_BILL -> {

                    val userInfo = userInfoUseCase.getUserInfo().value

                    // Only a primary postpaid or fixed user with cached bill info goes straight to
                    // the breakdown; a prepaid or secondary user gets the retrieve screen instead.
                    // `userInfo.primary` needs no safe call, because a true `userType` comparison
                    // proves `userInfo` is non-null.
                    if ((
                                userInfo?.userType == UserType.POSTPAID    ||
                                userInfo?.userType == UserType.FIXED
                                )
                        && billInfo != null && userInfo.primary
                    ) {
                        setupBillBreakdown(
                            _billJourneyType,
                            billInfo,
                            IdentificationType.MSISDN,
                            paymentFlow
                        )
                    } else {
                        setupRetrieveBill()
                    }
                }
                BillJourneyType.RECHARGE -> setupRecharge(billParameters, paymentFlow)
                BillJourneyType.OTHERS_BILL -> setupRetrieveBill()
                BillJourneyType.QUICK_PAY -> setupQuickPay(paymentFlow)
                // Any other journey type falls into the empty `else` branch and pushes nothing.
                BillJourneyType.PAYMENT_MERGE -> openPaymentMergeFragment(paymentFlow, billInfo)
                else -> {
                }
            }
        }
    }

    /**
     * This is the main function in charge to handle all the fragment navigation relating to the feedback view
     * @param feedBackResponse
     */
    fun onFeedbackGiven(feedBackResponse: FeedBackResponse) {
        // Routing is by exact, case-sensitive comparison of the tag string. The first group of
        // tags ends the journey, and any tag not listed falls to `else`, which only closes the
        // overlay.
        when (feedBackResponse.actionTag) {
            "SAVE_CREDIT_CARD_SUCCESS", "REPLACE_CANCEL_ERROR", "SEND_EMAIL_ERROR",
            "erro_request_recharge_menus", "SAVE_CREDIT_TOBI_CLOSE", "REPLACE_CREDIT_CARD_SUCCESS",
            "retrieve_products", "SAVE_CREDIT_CARD_ERROR", "CLOSE_TIP_FEEDBACK",
            "CLOSE_RECEIPT_SUCCESS_FEEDBACK" -> endJourney.setValue(Event(Unit))
            "RECHARGE_SUCCESS_DASHBOARD" -> {
                // The overlay is closed before the journey ends, so both events are emitted in
                // that order.
                closeFeedback.setValue(Event(Unit))
                endJourney.setValue(Event(Unit))
            }
            "IDM Register Success proceed" -> feedbackSuper.postValue(Event(feedBackResponse))
            "SAVE_CREDIT_CARD_SUCCESS_TIP_1" -> {
                // The receipt cancellation is tracked before the tip overlay opens; this call
                // needs `_billJourneyType` to be set.
                onCancelSendReceiptClicked()
                openPaymentResultTipOne()
            }
            "CONFIRM_ETOPUP_RECHARGE" -> {
                // Hands the deeplink module parameters to observers of
                // `rechargeWithCashConfirmed`, which the host also sees as `rechargeCash`.
                rechargeWithCashConfirmed.setValue(Event(feedBackResponse.deeplink.appModuleParams))
            }
            "CLOSE_RECEIPT_SUCCESS_FEEDBACK_TIP_TWO" -> {
                onCancelSendReceiptClicked()
                openPaymentResultTipTwo()
            }
            "OPEN_SEND_EMAIL_FRAGMENT" -> openBillReceiptFragment()
            "CONFIRM_RECHARGE" -> {
                // Closes the overlay first, then signals that the recharge was confirmed.
                closeFeedback.setValue(Event(Unit))
                rechargeBillConfirmed.setValue(Event(Unit))
            }
            "QR_CODE_ERROR" -> closeQrCodeFragment.setValue(Event(Unit))
            "REPLACING_CARD_ERROR", "CONFIRM_RECHARGE_CANCEL", "RECHARGE_SUCCESS",
            "GREYED_OUT_CARD_CANCEL", "GREYED_OUT_CARD" -> closeFeedback.setValue(Event(Unit))
            else -> closeFeedback.setValue(Event(Unit))
        }
    }

    /**
     * This function controlls all the loadings required when navigating through different screens or
     * when is handling any other data from server
     * @param visibility
     */
    fun onFragmentLoading(visibility: Boolean) {
        // `copy` keeps every other field of the state. `setValue` must be called on the main
        // thread.
        currentViewState = currentViewState.copy(
            isLoading = visibility
        )
        viewState.setValue(currentViewState)
        //show loading
    }

    /**
     * This function is in charge to load the BillBreakdown screen
     * @param billJourneyType
     * @param othersBillResponse
     * @param identificationType
     * @param paymentFlow
     */
    private fun setupBillBreakdown(
        billJourneyType: BillJourneyType,
        othersBillResponse: BillInfoResponse,
        identificationType: IdentificationType,
        paymentFlow: PaymentResult
    ) {
        // A new breakdown instance is created on every call, so calling twice stacks two breakdown
        // steps.
        billBreakdownFragment =
            BillBreakdownFragment.newInstance(othersBillResponse, billJourneyType, identificationType, paymentFlow)
        fragmentStepList.add(billBreakdownFragment)
        // Emits the freshly pushed step.
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }


    private fun setupRecharge(
        billParameters: BillParameters,
        paymentFlow: PaymentResult
    ) {
        // The recharge step receives the product id and recharge type from the launch parameters,
        // together with the shared payment state.
        billRechargeFragment = BillRechargeFragment.newInstance(
            billParameters.productId,
            billParameters.rechargeType,
            paymentFlow
        )
        fragmentStepList.add(billRechargeFragment)
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    private fun setupRetrieveBill() {
        // An analytics event is recorded each time the retrieve step is pushed, whether from
        // `MY_BILL` or `OTHERS_BILL`.
        analyticsUseCase.trackRetrieveBill()
        retrieveBillFragment = RetrieveBillFragment.newInstance()
        fragmentStepList.add(retrieveBillFragment)
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    private fun setupQuickPay(paymentFlow: PaymentResult) {
        // The quick-pay step gets the shared payment state, already holding any e-mail found at
        // init.
        quickPayFragment = QuickPayFragment.newInstance(paymentFlow)
        fragmentStepList.add(quickPayFragment)
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    /**
     * This is public and also reached from `loadInitialParameters`. The merge fragment is not kept
     * in a field, so back handling treats it as an ordinary step.
     */
    fun openPaymentMergeFragment(paymentResult: PaymentResult, othersBillResponse: BillInfoResponse?) {
        val paymentMergeFragment = PaymentMergeFragment.newInstance(paymentResult, othersBillResponse)
        fragmentStepList.add(paymentMergeFragment)
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    /**
     * This function is in charge to handle all the data used on the last fragment in the Bill2 flow
     * @param paymentResult
     * @param billJourneyType
     */
    fun onPaymentActionResult(paymentResult: PaymentResult, billJourneyType: BillJourneyType?) {
        // If the payment step was ever created and is still in the stack, the top step is popped
        // and emitted before the result is pushed. For example, `[breakdown, payment]` becomes
        // `[breakdown]` and then `[breakdown, result]`.
        billResultFragment = BillPaymentResultFragment.newInstance(paymentResult, billJourneyType)
        if (::billPaymentFragment.isInitialized) {
            if (fragmentStepList.contains(billPaymentFragment)) {
                fragmentStepList.remove(fragmentStepList.last())
                addFragmentStep.setValue(Event(fragmentStepList.last()))
            }
        }

        // Both coroutines run on Main, which dispatches them rather than running inline. The push,
        // the step emission and the loading reset therefore happen after this method has returned.
        viewModelScope.async {
            async {
                fragmentStepList.add(billResultFragment)
                addFragmentStep.setValue(Event(billResultFragment))
                isLoading.setValue(Event(false))
            }.await()
        }
    }

    /**
     * This method is called after successfully retrieving the data from the RetrieveBillFragment
     * @param othersBillResponse
     * @param identificationType
     */
    fun onRetrieveBillSuccess(
        othersBillResponse: BillInfoResponse,
        identificationType: IdentificationType
    ) {
        // The retrieved bill is always shown as `OTHERS_BILL`, whatever journey type started the
        // flow.
        setupBillBreakdown(
            BillJourneyType.OTHERS_BILL,
            othersBillResponse,
            identificationType,
            paymentFlow
        )
    }

    fun onBillBreakDownSuccess(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) {
        // Setting `billPaymentFragment` here is what lets `onPaymentActionResult` find and pop the
        // payment step later.
        billPaymentFragment = BillPaymentFragment.newInstance(billInfoDetailsResponse)
        fragmentStepList.add(billPaymentFragment)
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    fun onRechargeSuccess(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) {
        // Behaves the same as `onBillBreakDownSuccess`; only the calling step differs.
        billPaymentFragment = BillPaymentFragment.newInstance(billInfoDetailsResponse)
        fragmentStepList.add(billPaymentFragment)
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    /**
     * This method is called when replacing the card so the the old one is removed from the server related to the
     * ViewModel.
     * @param transactionId
     */
    fun onCardReplaceBackClick(transactionId: String) {
        // Calls `replaceCreditCard` with the transaction id and two empty strings. The outcome is
        // not inspected: both fold branches only switch loading off.
        viewModelScope.launch {
            isLoading.setValue(Event(true))
            paymentCardUseCase.replaceCreditCard(transactionId, "", "").fold(
                { failure ->
                    launch {
                        isLoading.setValue(Event(false))
                    }
                }, {
                    launch {
                        isLoading.setValue(Event(false))
                    }
                }
            )
        }
    }

    /**
     * This function is called when the user has reached the maximum of saved cards; it replaces the
     * current step with the ReplaceCard Fragment.
     * @param transactionId
     * @param lastFourDigits
     */
    fun onReachMaxCreditCards(transactionId: String, lastFourDigits: String) {
        // Replaces the top step instead of pushing a new one, so back from the replace screen
        // returns to the step below. For example, `[breakdown, payment]` becomes `[breakdown,
        // replaceCard]`. This needs a non-empty stack and a set `_billJourneyType`.
        billReplaceSavedCardFragment = BillReplaceCardFragment.newInstance(
            _billJourneyType,
            transactionId,
            lastFourDigits
        )
        fragmentStepList.remove(fragmentStepList.last())
        fragmentStepList.add(billReplaceSavedCardFragment)
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    fun onPaymentResultRetry() {
        // Pops the result step, so the previous step shows again for another attempt.
        fragmentStepList.remove(fragmentStepList.last())
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    fun onPaymentResultFinish() {
        endJourney.setValue(Event(Unit))
    }

    fun openPaymentResultTipOne() {
        // The wording depends on the logged-in flag copied into `paymentFlow` during init.
        val text = if (paymentFlow.isLoggedIn)
            getValueOrKey(stringRes, "payment.receipts_overlay.tobi.reject_send.receipt")
        else
            getValueOrKey(
                stringRes,
                "payment.receipts_overlay.nonlogged.tobi.reject_send.receipt"
            )

        val additionalInfo =
            getValueOrKey(stringRes, "payment.receipts_overlay.tobi.reject_send.receipt_tip")

        // Both buttons carry `CLOSE_TIP_FEEDBACK`, which `onFeedbackGiven` turns into
        // `endJourney`.
        onFeedbackRequest(FeedbackParameters(
            id = R.layout.fragment_feed_back_tobi_overlay,
            darkMode = true,
            proceedAction = "CLOSE_TIP_FEEDBACK",
            statusAction = "CLOSE_TIP_FEEDBACK",
            proceedText = text,
            statusText = additionalInfo,
            iconStatus = R.drawable.ic_cancel_black,
            iconProceed = R.drawable.ic_tobi_big_smile,
            cancelable = true,
            proceedAction2 = ""
        ))
    }

    fun openPaymentResultTipTwo() {
        val mainMessage = getValueOrKey(
            stringRes,
            "payment.receipts_overlay.tobi.reject_send.receipt_no.card1"
        )

        val additionalInfo = getValueOrKey(
            stringRes,
            "payment.receipts_overlay.tobi.reject_send.receipt_tip_no.card"
        )

        val lastLine =   getValueOrKey(
            stringRes,
            "payment.receipts_overlay.tobi.reject_send.receipt_no.card2"
        )


        // This uses the two-subtitle layout; `additionalInfo` carries the third line. Both actions
        // again end the journey through `CLOSE_TIP_FEEDBACK`.
        onFeedbackRequest(FeedbackParameters(
            id = R.layout.fragment_feed_back_tobi_overlay_two_subtitles,
            darkMode = true,
            statusText = additionalInfo,
            proceedText = mainMessage,
            additionalInfo = lastLine,
            iconProceed = R.drawable.ic_tobi_big_smile,
            proceedAction = "CLOSE_TIP_FEEDBACK",
            statusAction = "CLOSE_TIP_FEEDBACK",
            iconStatus = R.drawable.ic_cancel_black,
            cancelable = true,
            proceedAction2 = ""
        ))
    }

    fun openPaymentResultTipSaveCard() {
        val mainTitle = getValueOrKey(
            stringRes,
            "payment.overlay.tobi.title"
        )
        val mainMessage = getValueOrKey(
            stringRes,
            "payment.overlay.tobi.reject_save_card"
        )

        // `SAVE_CREDIT_TOBI_CLOSE` is one of the tags that `onFeedbackGiven` maps to `endJourney`.
        onFeedbackRequest(FeedbackParameters(
            id = R.layout.fragment_feed_back_tobi_overlay,
            darkMode = true,
            statusText = mainTitle,
            proceedText = mainMessage,
            iconProceed = R.drawable.ic_tobi_big_smile,
            proceedAction = "SAVE_CREDIT_TOBI_CLOSE",
            statusAction = "SAVE_CREDIT_TOBI_CLOSE",
            iconStatus = R.drawable.ic_cancel_black,
            cancelable = true,
            proceedAction2 = ""
        ))
    }

    fun onFeedbackRequest(parameters: FeedbackParameters) {
        // Every overlay request passes through here; the tags inside come back to
        // `onFeedbackGiven` once the user acts.
        openFeedback.value = Event(parameters)
    }

    /**
     * This function is in charge to handle the request to obtain the PDFIDM file
     * @param billId
     * @param sessionId
     */
    fun requestDownloadPdfIdm(billId: String, sessionId: String) {
        // On failure, the failure type picks one message. For example, a `BlockedBillInfoFailure`
        // passes its `argTime` into the `bill_download.blocked` string, and any type not listed
        // uses `error.noBill`.
        viewModelScope.launch {
            isLoading.setValue(Event(true))
            billingInfoUseCase.fetchPdfIdm(
                BillingPdfIdmRequest(billId, sessionId)
            ).fold(
                { failure ->

                    val errorMessageGeneric = when (failure) {
                        is CheckoutFailure -> getValueOrKey(stringRes, "general.error_info")
                        is CancelledFailure -> getValueOrKey(
                            stringRes,
                            "bill_download.overlay.error_msg"
                        )
                        is IdmLoginValidationFailure -> getValueOrKey(
                            stringRes,
                            "exception.idm.login.validation.failure"
                        )
                        is BlockedBillInfoFailure -> getValueOrKey(
                            stringRes,
                            "bill_download.blocked",
                            failure.argTime
                        )
                        else -> getValueOrKey(stringRes, "error.noBill")
                    }

                    // Loading is hidden before the error overlay is requested.
                    launch {
                        isLoading.setValue(Event(false))
                        onFeedbackRequest(
                            FeedbackParameters(
                                darkMode = true,
                                statusText = getValueOrKey(stringRes, "failure.overlay.error.title"),
                                proceedText = errorMessageGeneric,
                                iconProceed = R.drawable.ic_warning_hi_light_theme,
                                cancelable = true,
                                proceedAction2 = getValueOrKey(stringRes, "overlay.message.close")
                            )
                        )
                    }
                }, { responseBody ->
                    val pdfFile = File(
                        AppNetworkClient.appContext.externalCacheDir,
                        "MyBill.pdf"
                    )
                    // The download is tracked as soon as the response arrives, before the file is
                    // written.
                    analyticsUseCase.trackBillDownload()
                    // Writes the downloaded body into the cached file before it is shown
                    val writePdf = async {
                        // `use` closes both streams even if the copy throws.
                        responseBody.byteStream().use { input ->
                            pdfFile.outputStream().use { output -> input.copyTo(output) }
                        }
                    }
                    // Waits for the write to finish, then hides loading and emits the file. The
                    // cache file has a fixed name, so each download overwrites the previous one.
                    launch {
                        writePdf.await()
                        isLoading.setValue(Event(false))
                        showPdfIdm.value = Event(pdfFile)
                    }
                })
        }
    }

    /**
     * Looks up the login id for the number. A `null` result stops here without any change.
     */
    fun getEmailFromIdm(msisdn: String) {

        viewModelScope.launch {
            val result = loginUseCase.getLoginId(
                msisdn
            )
            if (result == null) {
               return@launch
            }

            result.fold(
                { failure ->

                    launch {

                    }
                },
                { loginId ->

                    launch {
                        // The first element of the returned pair becomes the receipt e-mail, and
                        // `isIdmEmail` records that it came from IDM rather than from stored
                        // preferences.
                        paymentFlow.savedEmail = loginId.first
                        paymentFlow.isIdmEmail = true
                    }
                }
            )
        }
    }

    /**
     * The host observes loading state through this.
     */
    fun getViewState() = viewState

    /**
     * The host observes this to learn which step fragment to display.
     */
    fun getAddFragmentStep() = addFragmentStep

    fun onBillBreakdownNavigationBack() {
        // At the root the journey ends instead of popping, so this path never empties the stack.
        if (fragmentStepList.size == 1) {
            endJourney.setValue(Event(Unit))
        } else {
            fragmentStepList.remove(fragmentStepList.last())
            addFragmentStep.setValue(Event(fragmentStepList.last()))
        }
    }

    fun onBackPressed() {
        // Back presses are ignored while a fragment reports loading.
        if (currentViewState.isLoading) return

        // Branch order matters: a single step ends the journey; a result step on top clears and
        // ends; the replace-card screen handles its own back; an empty stack ends; otherwise the
        // stack pops. For example, `[retrieve, breakdown, payment]` pops to `[retrieve,
        // breakdown]` and emits the breakdown.
        when {
            fragmentStepList.size == 1 -> {
                fragmentStepList.clear()
                endJourney.setValue(Event(Unit))
            }
            ::billResultFragment.isInitialized && fragmentStepList.last() == billResultFragment -> {
                //Case for my bill result fragment
                fragmentStepList.clear()
                endJourney.setValue(Event(Unit))
            }
            ::billReplaceSavedCardFragment.isInitialized && fragmentStepList.last() == billReplaceSavedCardFragment -> {
                // Back handling is delegated to the replace-card fragment instead of popping it.
                billReplaceSavedCardFragment.onBackPress()
            }
            fragmentStepList.isEmpty() -> {
                endJourney.setValue(Event(Unit))
            }
            else -> {
                fragmentStepList.remove(fragmentStepList.last())
                addFragmentStep.setValue(Event(fragmentStepList.last()))
            }
        }
    }

    fun onBackFromViewBill() {
        // Ends the journey and leaves the stack as it is.
        endJourney.setValue(Event(Unit))
    }

    fun onQuickPaymentBack() {
        // The stack is cleared before ending, so no step remains if the host observes the stack
        // again.
        fragmentStepList.clear()
        endJourney.setValue(Event(Unit))
    }

    fun onRetrieveBillNavigationBack() {
        fragmentStepList.clear()
        endJourney.setValue(Event(Unit))
    }

    fun onNavigationCancel() {
        endJourney.setValue(Event(Unit))
    }

    fun onPaymentBack() {
        // Pops unconditionally, so this needs at least two entries for the following `last()` to
        // succeed.
        fragmentStepList.remove(fragmentStepList.last())
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    fun onPaymentMergeNavigationBack() {
        fragmentStepList.clear()
        endJourney.setValue(Event(Unit))
    }

    fun onQrCodeError() {
        // Both tags are `QR_CODE_ERROR`, which `onFeedbackGiven` routes to `closeQrCodeFragment`.
        openFeedback.value = Event(
            FeedbackParameters(
                darkMode = true,
                statusText = getValueOrKey(stringRes, "failure.overlay.error.title"),
                proceedText = getValueOrKey(stringRes, "general.error_info"),
                statusAction = "QR_CODE_ERROR",
                proceedAction = "QR_CODE_ERROR",
                iconProceed = R.drawable.ic_warning_hi_light_theme,
                cancelable = true,
                proceedAction2 = getValueOrKey(stringRes, "overlay.message.close")
            )
        )
    }

    fun onCancelSendReceiptClicked() {
        // Reports the journey type together with the flow and saved-card flag from the shared
        // payment state.
        analyticsUseCase.trackCancelSendReceipt(
            _billJourneyType,
            paymentFlow.paymentFlow,
            paymentFlow.hasSavedPaymentCard
        )
    }

    fun openBillReceiptFragment() {
        val param = paymentFlow
        // The receipt step gets the shared payment state, including any e-mail resolved at init.
        val receiptEmailFragment = ReceiptEmailFragment.newInstance(param, _billJourneyType)
        fragmentStepList.add(receiptEmailFragment)
        addFragmentStep.setValue(Event(fragmentStepList.last()))
    }

    fun openBillBreakdown() {
        val billInfo = userInfoUseCase.getBillInfo().value
        val userInfo = userInfoUseCase.getUserInfo().value

        // This is the same check `MY_BILL` uses in `loadInitialParameters`. If it fails, nothing
        // is pushed and no event is emitted.
        if  ((
                userInfo?.userType == UserType.POSTPAID         ||
                userInfo?.userType == UserType.FIXED
                )
            && billInfo != null && userInfo.primary
            ) {
            setupBillBreakdown(
                BillJourneyType.MY_BILL,
                billInfo,
                IdentificationType.MSISDN,
                paymentFlow
            )
        }
    }

    // The names the bill activity gives the members above
    val feedbackEvent get() = feedbackSuper
    val paymentActionResult get() = dummyPayment
    val closeFeedbackEvent get() = rechargeBillConfirmed
    val rechargeCash get() = rechargeWithCashConfirmed

    /**
     * The alias members below only forward to the methods above under the names the host uses.
     */
    fun initialize(billParameters: BillParameters?) = loadInitialParameters(billParameters)

    fun loadBillDetails(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) =
        fetchDummyPaymentAsync(billInfoDetailsResponse)

    fun loadPaymentDetails(billInfoDetailsResponse: Pair<BillInfoDetailsResponse, PaymentResult?>) =
        onBillBreakDownSuccess(billInfoDetailsResponse)

    fun onBillDownload(billId: String, sessionId: String) = requestDownloadPdfIdm(billId, sessionId)

    fun navigateToBillBreakdown() = openBillBreakdown()

    fun onBackPressInCardReplaced(transactionId: String) {
        // The card call continues in `viewModelScope` after the journey end is signalled, since
        // the launch is not awaited.
        onCardReplaceBackClick(transactionId)
        endJourney.setValue(Event(Unit))
    }

    fun onBillPaymentNavigationBack() = onPaymentBack()

    fun onQuickPayNavigatorNavigationBack() = onQuickPaymentBack()

    fun onPaymentMergeBack() = onPaymentMergeNavigationBack()

    fun onOpenSendBillReceiptClicked() = openBillReceiptFragment()

    fun onLoading(visibility: Boolean) = onFragmentLoading(visibility)

    /**
     * Holds only the loading flag; `onFragmentLoading` produces new instances with `copy`.
     */
    data class ViewState(
        val isLoading: Boolean = false
    )

}
