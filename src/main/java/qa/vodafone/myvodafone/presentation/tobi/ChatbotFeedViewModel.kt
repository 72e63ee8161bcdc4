/*
 * Runs the chatbot's payment conversation. It chooses the journey from the payment input, sends
 * the payment gateway page to a web view and reads the gateway's callback URL into a shared
 * PaymentResult. It then steers the card-saving, card-replacing and receipt-email steps. Results
 * reach the screen as LiveData, most wrapped in Event, while plain boolean LiveData flags record
 * which chat steps have already happened. Network and storage work runs in coroutines on a
 * main-dispatcher scope, and their results are read back through shared fields such as
 * paymentFlow, emailText and paymentCardList. _journeyType must be set by loadInitialParameters
 * before it is read, and resetAllFlags, run when setBillPaymentStatus(false) ends a payment,
 * clears the step flags and card list but not paymentFlow.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.app.Application
import android.net.Uri
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.strings.empty
import app.core.strings.getValueOrKey
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.BillingRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl
import app.data.repository.ProductsRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.LoginUseCase
import app.domain.usecase.OthersBillInfoUseCase
import app.domain.usecase.PaymentCardsUseCase
import app.domain.usecase.RechargeUseCase
import app.domain.usecase.SessionUseCase
import app.domain.usecase.SharedPreferencesUseCase
import app.domain.usecase.UserBillingInfoUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.PaymentInput
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.PaymentMessages
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.ChatbotSendReceiptState
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import qa.vodafone.myvodafone.domain.entity.PaymentFlow
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.domain.entity.PaymentStatus
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotPaymentFeedback

/**
 * Holds one chatbot payment session. Helpers for card loading, bill payment and card storing are
 * built with this instance, so its internal fields are state shared with them.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class ChatbotFeedViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Assigned by loadInitialParameters; as a lateinit, reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var _journeyType: BillJourneyType
    /**
     * Amount entered by the user, written by onAmountToPayInput or setAmountToPay; isValidAmount
     * checks it against the current minimum and maximum.
     */
    internal var amountToPay = 0.0
    val webviewBlank = MutableLiveData<Event<Unit>>()
    /**
     * Gateway URL and request body bytes for the web view, set by loadInitialWebViewParameters and
     * set back to null by resetAllFlags.
     */
    val urlToNavigate = MutableLiveData<Pair<String, ByteArray>?>()
    /**
     * Posted through updateSubmitButtonEnable on each onEmailChange; true only while emailText
     * matches the e-mail pattern.
     */
    val submitButtonEnable by lazy { MutableLiveData(false) }
    val sendFeedback by lazy { MutableLiveData<Event<FeedbackParameters>>() }
    val viewState: MutableLiveData<ViewState> = MutableLiveData()
    /**
     * Receipt address as typed, or as filled from the stored or IDM address; isEmailFormatValid
     * checks it before a receipt is sent.
     */
    var emailText: String = ""
    private val validEmail = MutableLiveData<Boolean>()
    /**
     * True from onPageStarted or the start of onProcessResult until onPageFinished, a non-result
     * URL, or onPaymentActionResult.
     */
    val isLoading = MutableLiveData<Event<Boolean>>()
    /**
     * Parent job of every coroutine this class launches through uiScope, whose bodies therefore
     * run on the main dispatcher.
     */
    private val jobUI = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + jobUI)
    internal val billingInfoUseCase =
        UserBillingInfoUseCase(BillingRepositoryImpl.getInstance(AppNetworkClient.client))
    internal val stringRes = AppConfig.getStrings()
    internal val paymentCardUseCase = PaymentCardsUseCase(PaymentCardRepositoryImpl.getInstance(AppNetworkClient.client))
    internal val sessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())
    internal val userBillUseCase = UserBillingInfoUseCase(BillingRepositoryImpl.getInstance(AppNetworkClient.client))
    internal val rechargeUseCase =
        RechargeUseCase(
            BillingRepositoryImpl.getInstance(AppNetworkClient.client),
            ProductsRepositoryImpl.getInstance(AppNetworkClient.client)
        )
    internal val othersBillUseCase = OthersBillInfoUseCase(BillingRepositoryImpl.getInstance(AppNetworkClient.client))
    val amount = MutableLiveData<String>()
    /**
     * Shared record of the current payment: login state, chosen card method, saved-card flag,
     * saved e-mail, transaction id and the gateway outcome written by onProcessResult.
     */
    internal var paymentFlow: PaymentResult = PaymentResult()
    /**
     * Input from setPaymentData; loadInitialParameters reads its paymentType and msisdn.
     */
    internal var paymentData = PaymentInput()
    internal var paymentMessages = PaymentMessages()
    /**
     * Inclusive bounds for validateAmountToPay; they start at 20.0 and 2000.0 until
     * setMaxAndMinAmount replaces both.
     */
    private var MIN_AMOUNT_TO_PAY = 20.0
    private var MAX_AMOUNT_TO_PAY = 2000.0
    /**
     * Read once at construction; init uses it to decide whether to look up the receipt e-mail.
     */
    val hasLogin = sessionUseCase.hasLoggedInUser()
    private val loginUseCase = LoginUseCase(
        AuthenticationRepositoryImpl.getInstance(AppNetworkClient.client),
        SystemInfoRepositoryImpl.getInstance(application),
        LocalPreferencesRepositoryImpl.getInstance(application)
    )
    private val sharedPreferencesUseCase = SharedPreferencesUseCase(LocalPreferencesRepositoryImpl.getInstance(application))
    private val _showErrorMessage = MutableLiveData<Event<Boolean>>()
    val showErrorMessage: LiveData<Event<Boolean>>
        get() = _showErrorMessage
    private val _sendReceiptResult = MutableLiveData<Event<Pair<ChatbotSendReceiptState, String?>>>()
    val sendReceiptResult: LiveData<Event<Pair<ChatbotSendReceiptState, String?>>>
        get() = _sendReceiptResult
    private val _onSaveCardFeedback = MutableLiveData<Event<ChatbotPaymentFeedback>>()
    val onSaveCardFeedback: LiveData<Event<ChatbotPaymentFeedback>>
        get() = _onSaveCardFeedback
    /**
     * Backing list for creditCards, posted as the same instance to paymentCards and
     * openReplaceCard, so clearing it in resetAllFlags also empties the list those observers hold.
     */
    private val paymentCardList = mutableListOf<PaymentCardResponse>()
    internal var creditCards: List<PaymentCardResponse>
        get() = paymentCardList
        set(value) {
            // The setter replaces the contents in place rather than the reference, so lists
            // already handed to observers see the new cards.
            paymentCardList.clear()
            paymentCardList.addAll(value)
        }
    private val _paymentCards = MutableLiveData<List<PaymentCardResponse>>()
    val paymentCards: LiveData<List<PaymentCardResponse>>
        get() = _paymentCards
    /**
     * Selected card with its list position; the position may be null.
     */
    internal val _selectedCard = MutableLiveData<Event<Pair<CreditCardHolder, Int?>>>()
    val selectedCard: LiveData<Event<Pair<CreditCardHolder, Int?>>>
        get() = _selectedCard
    private val _paymentStatus = MutableLiveData<Event<Boolean>>()
    val paymentStatus: LiveData<Event<Boolean>>
        get() = _paymentStatus
    internal val _navigateOnFailed = MutableLiveData<Event<Unit>>()
    val navigateOnFailed: LiveData<Event<Unit>>
        get() = _navigateOnFailed
    val navigateOnSuccess by lazy { MutableLiveData<Event<BillInfoDetailsResponse>>() }
    private val _billPaymentActive = MutableLiveData<Event<Boolean>>()
    val billPaymentActive: LiveData<Event<Boolean>>
        get() = _billPaymentActive
    private val _billPaymentFinished = MutableLiveData<Event<Boolean>>()
    val billPaymentFinished: LiveData<Event<Boolean>>
        get() = _billPaymentFinished
    /**
     * First element is the transaction id, second the last four digits of the card to replace.
     */
    private val replaceCardData = MutableLiveData<Pair<String?, String?>>()
    private val _openReplaceCard = MutableLiveData<Event<Pair<String, List<PaymentCardResponse>>>>()
    val openReplaceCard: LiveData<Event<Pair<String, List<PaymentCardResponse>>>>
        get() = _openReplaceCard
    private val _cardToReplaceSelected = MutableLiveData<Event<CreditCardHolder>>()
    val cardToReplaceSelected: LiveData<Event<CreditCardHolder>>
        get() = _cardToReplaceSelected
    private val _onResetFlags = MutableLiveData<Event<Unit>>()
    val onResetFlags: LiveData<Event<Unit>>
        get() = _onResetFlags
    /**
     * Step flags recording which chat steps have already happened; each has a setter and an
     * is-getter that returns false while unset, and resetAllFlags sets every one back to false.
     */
    private val sendEmailClicked = MutableLiveData<Boolean>()
    private val saveCardDecisionClicked = MutableLiveData<Boolean>()
    private val replaceCardClicked = MutableLiveData<Boolean>()
    private val paymentDone = MutableLiveData<Boolean>()
    private val abortPayment = MutableLiveData<Boolean>()
    private val peplaceBtnClicked = MutableLiveData<Boolean>()
    private val cardRecyclerStage = MutableLiveData<Boolean>()
    private val webviewFinishedMessageDisplayed = MutableLiveData<Boolean>()
    private val receiptSentMessageDisplayed = MutableLiveData<Boolean>()
    /**
     * Index of the chosen saved card; -1 means none, which is also what resetAllFlags writes.
     */
    private val paymentCardPosition = MutableLiveData<Int>()
    /**
     * Text shown for the save-card decision, returned by getDecisionText.
     */
    private var onSaveCardDecision: String = String.empty()

    companion object {
        // Set by init to the most recently constructed instance.
        var staticModelInstanceRef: ChatbotFeedViewModel? = null
        // onProcessResult treats only URLs starting with this prefix as gateway results; the
        // status keys below are matched as substrings anywhere in the URL.
        const val URL_RESULT_PREFIX = "vfqa://paymentResult"
        const val PAYMENT_TOP_UP = "topup"
        const val RESULT_ACCEPT_KEY = "status=ACCEPT"
        const val RESULT_REJECT_KEY = "status=REJECT"
        const val RESULT_ERROR_KEY = "status=ERROR"
        const val RESULT_CANCEL_KEY = "status=CANCEL"
        const val PARAMETER_REASON_KEY = "reasonKey"
        const val PARAMETER_TIMESTAMP = "timestamp"
        const val PARAMETER_TRANSACTION_ID = "transactionId"
        const val CHATBOT_ACTION_SOURCE = "chatbot"
    }

    /**
     * When logged in, marks the flow as logged in and starts the receipt e-mail lookup with the
     * session msisdn, or an empty one when the user info has no value.
     */
    init {
        if (hasLogin) {
            paymentFlow.isLoggedIn = hasLogin
            val msisdn = sessionUseCase.getUserInfo().value?.msisdn.orEmpty()
            getEmailFromPreferences(msisdn)
        }
        staticModelInstanceRef = this
    }

    data class ViewState(
        val paymentCardType: PaymentCard = PaymentCard.CREDIT,
        val paymentToken: String = String.empty()
    )

    // Uses the stored receipt email; when none is stored, falls back to getEmailFromIdm
    private fun getEmailFromPreferences(msisdn: String) {
        /**
         * Captured by the completion handler. With onCancelling false the handler runs only once
         * the job has fully completed, even after cancellation, when email is still empty and the
         * fallback runs; invokeImmediately runs it at once if the job is already done.
         */
        var email = String.empty()
        uiScope.launch {
            email = sharedPreferencesUseCase.getEmailForReceipt(msisdn)
        }.invokeOnCompletion(onCancelling = false, invokeImmediately = true,
            handler = { if (email.isEmpty()) getEmailFromIdm(msisdn) else
                {
                    paymentFlow.savedEmail = email
                    emailText = paymentFlow.savedEmail
                }})
    }

    /**
     * Flags are reset before the finished event is posted, so observers reacting to true already
     * see the cleared state.
     */
    private fun setBillPaymentFinished(status: Boolean) {
        if(status) resetAllFlags()
        _billPaymentFinished.value = Event(status)
    }

    /**
     * Recomputes the flow from the card method, saved-card flag and saved e-mail, stores it in
     * paymentFlow and emits the matching tips. The two not-saved flows carry a third tip:
     * save-card rejection comes first when an e-mail is saved and second when not. Any other flow
     * gives empty tips and drops message and isSuccessMessage.
     */
    fun setFeedBackTips(message: String? = String.empty()
        ,isSuccessMessage : Boolean?=false) {
         paymentFlow.chatbotPaymentFlow = chatbotPaymentFlow()
         val feedback = when (paymentFlow.chatbotPaymentFlow) {
            PaymentFlow.CHATBOT_TOKEN_OR_DEBIT_CARD_EMAIL -> {
                ChatbotPaymentFeedback(
                    paymentTipMessage1 = paymentMessages.paymentTipMessageEmailReceiptSent,
                    paymentTipMessage2 = paymentMessages.paymentFinalTipMessage,
                    paymentFeedBackMessage = message,
                    isSuccessMessage = isSuccessMessage
                )
            }
            PaymentFlow.CHATBOT_TOKEN_OR_DEBIT_CARD_NO_EMAIL -> {
                ChatbotPaymentFeedback(
                    paymentTipMessage1 = paymentMessages.paymentTipMessageEmailReceiptChange,
                    paymentTipMessage2 = paymentMessages.paymentFinalTipMessage,
                    paymentFeedBackMessage = message,
                    isSuccessMessage = isSuccessMessage
                )
            }
            PaymentFlow.CHATBOT_SAVE_CARD_EMAIL -> {
                ChatbotPaymentFeedback(
                    paymentTipMessage1 = paymentMessages.paymentTipMessageEmailReceiptSent,
                    paymentTipMessage2 = paymentMessages.paymentFinalTipMessage,
                    paymentFeedBackMessage = message,
                    isSuccessMessage = isSuccessMessage
                )
            }
            PaymentFlow.CHATBOT_SAVE_CARD_NO_EMAIL -> {
                ChatbotPaymentFeedback(
                    paymentTipMessage1 = paymentMessages.paymentTipMessageEmailReceiptChange,
                    paymentTipMessage2 = paymentMessages.paymentFinalTipMessage,
                    paymentFeedBackMessage = message,
                    isSuccessMessage = isSuccessMessage
                )
            }
            PaymentFlow.CHATBOT_NO_SAVE_CARD_EMAIL -> {
                ChatbotPaymentFeedback(
                    paymentTipMessage1 = paymentMessages.paymentTipMessageSaveCardRejected,
                    paymentTipMessage2 = paymentMessages.paymentTipMessageEmailReceiptSent,
                    paymentFinalTipMessage = paymentMessages.paymentFinalTipMessage,
                    paymentFeedBackMessage = message,
                    isSuccessMessage = isSuccessMessage
                )
            }
            PaymentFlow.CHATBOT_NO_SAVE_CARD_NO_EMAIL -> {
                ChatbotPaymentFeedback(
                    paymentTipMessage1 = paymentMessages.paymentTipMessageEmailReceiptChange,
                    paymentTipMessage2 = paymentMessages.paymentTipMessageSaveCardRejected,
                    paymentFinalTipMessage = paymentMessages.paymentFinalTipMessage,
                    paymentFeedBackMessage = message,
                    isSuccessMessage = isSuccessMessage
                )
            }
            else -> ChatbotPaymentFeedback(
                paymentTipMessage1 = String.empty(),
                paymentTipMessage2 = String.empty()
            )
        }
        _onSaveCardFeedback.value = Event(feedback)
    }

    /** Where the payment stands for its tips: a saved or debit card, or a new card saved or not; with a receipt e-mail or not. */
    private fun chatbotPaymentFlow(): PaymentFlow {
        val email = hasSavedEmail()
        // A non-CREDIT method is checked first, so the save decision only matters for credit
        // cards: DEBIT with a saved e-mail gives CHATBOT_TOKEN_OR_DEBIT_CARD_EMAIL whatever
        // hasSavedPaymentCard is, while CREDIT, not saved, no e-mail gives
        // CHATBOT_NO_SAVE_CARD_NO_EMAIL.
        return when {
            paymentFlow.paymentMethod != PaymentCard.CREDIT ->
                if (email) PaymentFlow.CHATBOT_TOKEN_OR_DEBIT_CARD_EMAIL else PaymentFlow.CHATBOT_TOKEN_OR_DEBIT_CARD_NO_EMAIL
            paymentFlow.hasSavedPaymentCard ->
                if (email) PaymentFlow.CHATBOT_SAVE_CARD_EMAIL else PaymentFlow.CHATBOT_SAVE_CARD_NO_EMAIL
            else -> if (email) PaymentFlow.CHATBOT_NO_SAVE_CARD_EMAIL else PaymentFlow.CHATBOT_NO_SAVE_CARD_NO_EMAIL
        }
    }

    /**
     * Once the load coroutine completes, posts the paymentCardList instance itself, not a copy.
     */
    fun getPaymentCards() {
        uiScope.launch {
            loadPaymentCards()
        }.invokeOnCompletion(onCancelling = false, invokeImmediately = true, handler = {
            _paymentCards.value = paymentCardList
        })
    }

    /**
     * Falls back to DEBIT when no card has been selected yet.
     */
    fun getSelectedCardType(): PaymentCard {
        return _selectedCard.value?.peekContent()?.first?.cardType ?: PaymentCard.DEBIT
    }

    /**
     * When not aborted, replaces using the card from setSelectedCardToReplace and the transaction
     * id stored by loadInitialWebViewParameters; with no card chosen nothing is launched. When
     * aborted, the card counts as not saved and tips for that flow are emitted.
     */
    fun onReplaceClick(abortReplaceCard: Boolean) {
        if (!abortReplaceCard) {
            val selectedCard = _cardToReplaceSelected.value?.peekContent()
            val transactionId = getTransactionId()
            selectedCard?.let {
                uiScope.launch {
                    replaceCardCoroutine(it, transactionId)
                }
            }
        } else {
            paymentFlow.hasSavedPaymentCard = false
            setFeedBackTips()
        }
    }

    /**
     * The text and flag are stored before branching because getDecisionText and chatbotPaymentFlow
     * read them later; true starts storing the card, false only emits tips.
     */
    fun onSaveCardDecision(save: Boolean, decisionText: String) {
        onSaveCardDecision = decisionText
        paymentFlow.hasSavedPaymentCard = save
        if (save) {
            onStoreCreditCard()
        } else {
            onCancelSaveCard()
        }
    }

    /**
     * Sends only when isEmailFormatValid passes, which also shows or hides the error; aborting
     * posts SEND_RECEIPT_ABORTED with an empty text.
     */
    fun onSendReceiptClicked(receiptSendAborted: Boolean) {
        if (!receiptSendAborted) {
            if (isEmailFormatValid()) {
                uiScope.launch {
                    sendReceiptCoroutine()
                }
            }
        } else {
            setSendReceiptResultFeedback(Pair(ChatbotSendReceiptState.SEND_RECEIPT_ABORTED, String.empty()))
        }
    }

    fun setAbortPayment(done: Boolean) {
        this@ChatbotFeedViewModel.abortPayment.value = done
    }

    /**
     * Status true marks a payment as running and posts finished false; false ends it, resetting
     * all step flags before posting finished true.
     */
    fun setBillPaymentStatus(status: Boolean) {
        setBillPaymentFinished(!status)
        _billPaymentActive.value = Event(status)
    }

    fun setCardRecyclerStage(done: Boolean) {
        this@ChatbotFeedViewModel.cardRecyclerStage.value = done
    }

    /**
     * Opens the replace-card step with the digits just stored and the current card list instance.
     */
    fun setCardToBeReplaced(transactionId: String, lastFourDigits: String) {
        replaceCardData.value = Pair(transactionId, lastFourDigits)
        _openReplaceCard.value = Event(Pair(replaceCardData.value?.second.orEmpty(), paymentCardList))
    }

    /**
     * Later validateAmountToPay calls use these bounds; amountToPay is not re-checked here.
     */
    fun setMaxAndMinAmount(paramMinimumAmount: Int,paramMaximumAmount:Int) {
        MIN_AMOUNT_TO_PAY = paramMinimumAmount.toDouble()
        MAX_AMOUNT_TO_PAY = paramMaximumAmount.toDouble()
    }

    fun setPaymentCardPosition(position: Int) {
        paymentCardPosition.value = position
    }

    fun setPaymentDone(done: Boolean) {
        this@ChatbotFeedViewModel.paymentDone.value = done
    }

    fun setReceiptSentMessageDisplayed(done: Boolean) {
        this@ChatbotFeedViewModel.receiptSentMessageDisplayed.value = done
    }

    fun setReplaceBtnClicked(done: Boolean) {
        peplaceBtnClicked.value = done
    }

    /**
     * Keeps the stored transaction id and replaces only the card number; with no earlier pair the
     * id becomes null.
     */
    fun setReplaceCardNum(number: String) {
        replaceCardData.value = Pair(replaceCardData.value?.first, number)
    }

    fun setReplaceCardClicked(done: Boolean) {
        replaceCardClicked.value = done
    }

    fun setSaveCardDecisionClicked(done: Boolean) {
        saveCardDecisionClicked.value = done
    }

    fun setSendEmailClicked(done: Boolean) {
        sendEmailClicked.value = done
    }

    fun setWebviewFinishedMessageDisplayed(done: Boolean) {
        this@ChatbotFeedViewModel.webviewFinishedMessageDisplayed.value = done
    }

    private fun getEmailFromIdm(msisdn: String) {
        uiScope.launch {
            loadEmailFromIdm(msisdn)
        }
    }

    private fun isEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * An empty field returns false but hides the error; only a non-empty address that fails the
     * pattern posts the error event as true.
     */
    private fun isEmailFormatValid(): Boolean {
        var valid = false
        if (emailText.isEmpty()) {
            _showErrorMessage.value = Event(false)
        } else if (isEmail(emailText)) {
            _showErrorMessage.value = Event(false)
            valid = true
        } else {
            _showErrorMessage.value = Event(true)
        }
        return valid
    }

    private fun isEmailValid(): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(emailText).matches()
    }

    private fun onCancelSaveCard() {
        setFeedBackTips()
    }

    private fun onStoreCreditCard() {
        uiScope.launch {
            storeCreditCardCoroutine()
        }
    }

    /**
     * postValue delivers on the main thread later, so this can lag behind validEmail, which
     * onEmailChange sets at once.
     */
    private fun updateSubmitButtonEnable() {
        submitButtonEnable.postValue(isEmailValid())
    }

    /**
     * Bounds are inclusive: with the defaults 20.0 and 2000.0 pass, 19.99 and 2000.01 fail;
     * unparsable text gives false instead of throwing.
     */
    private fun validateAmountToPay(input: String): Boolean {
        return try {
            val amount = input.toDouble()
            amount >= MIN_AMOUNT_TO_PAY && amount <= MAX_AMOUNT_TO_PAY
        } catch (e: NumberFormatException) {
            false
        }
    }

    fun getAmountToPay(): Double {
        return amountToPay
    }

    fun getBillPaymentFinished(): Boolean {
        // Precondition: setBillPaymentStatus must have run once, since an unset value makes this
        // throw.
        return _billPaymentFinished.value!!.peekContent()
    }

    fun getBillPaymentStatus(): Boolean {
        return _billPaymentActive.value?.peekContent() ?: false
    }

    /**
     * CREDIT and DEBIT map to keys in stringRes; any other type shows the last digits, e.g.
     * lastNumbers 4321 gives "*** 4321".
     */
    fun getCardTypeMessage(card: CreditCardHolder): String? {
        return when (card.cardType) {
            PaymentCard.CREDIT -> stringRes.getValueOrKey("recharge.credit_card")
            PaymentCard.DEBIT -> stringRes.getValueOrKey("recharge.debit_card")
            else -> "*** " + card.lastNumbers
        }
    }

    fun getDecisionText(): String {
        return onSaveCardDecision
    }

    fun getFilledEmail(): String {
        return emailText
    }

    fun getPaymentFlowMessage(): String? {
        return paymentFlow.message
    }

    fun getReceiptResultFeedback(): Pair<ChatbotSendReceiptState, String?>? {
        return _sendReceiptResult.value?.peekContent()
    }

    fun getSavedEmail(): String? {
        return paymentFlow.savedEmail
    }

    fun getTransactionId(): String? {
        return paymentFlow.transactionId
    }

    /**
     * A null or empty savedEmail counts as none; this picks the EMAIL or NO_EMAIL variant in
     * chatbotPaymentFlow.
     */
    fun hasSavedEmail(): Boolean {
        return paymentFlow.savedEmail.isNullOrEmpty().not()
    }

    fun isCardRecyclerStage(): Boolean {
        return cardRecyclerStage.value ?: false
    }

    fun isPaymentAborted(): Boolean {
        return abortPayment.value ?: false
    }

    fun isPaymentCardSelected(): Boolean {
        // The elvis operator binds tighter than !=, so an unset position reads as -1 and gives
        // false.
        return paymentCardPosition.value ?: -1 != -1
    }

    fun isPaymentDone(): Boolean {
        return paymentDone.value ?: false
    }

    /**
     * Reads only isError, which onProcessResult sets for error, reject or cancel results.
     */
    fun isPaymentSuccess(): Boolean {
        return paymentFlow.isError.not()
    }

    fun isReceiptSentMessageDisplayed(): Boolean {
        return receiptSentMessageDisplayed.value ?: false
    }

    fun isReplaceBtnClicked(): Boolean {
        return peplaceBtnClicked.value ?: false
    }

    fun isReplaceCardClicked(): Boolean {
        return replaceCardClicked.value ?: false
    }

    fun isSaveCardDecisionClicked(): Boolean {
        return saveCardDecisionClicked.value ?: false
    }

    fun isSendEmailClicked(): Boolean {
        return sendEmailClicked.value ?: false
    }

    /**
     * amountToPay is turned back into text and reparsed, e.g. 150.0 becomes "150.0" and passes
     * with the default bounds.
     */
    fun isValidAmount(): Boolean {
        return validateAmountToPay(amountToPay.toString())
    }

    fun isWebviewFineshedMessageDisplayed(): Boolean {
        return webviewFinishedMessageDisplayed.value ?: false
    }

    /**
     * paymentType must not be null, since the !! throws. It is compared case-insensitively with
     * topup, so RECHARGE wins even for the user's own number; otherwise a msisdn equal to the
     * logged-in one gives MY_BILL and any other gives OTHERS_BILL.
     */
    fun loadInitialParameters() {
        _journeyType = when {
            paymentData.paymentType!!.lowercase() == PAYMENT_TOP_UP -> BillJourneyType.RECHARGE
            sessionUseCase.getUserInfo().value?.msisdn == paymentData.msisdn -> BillJourneyType.MY_BILL
            else -> BillJourneyType.OTHERS_BILL
        }
    }

    /**
     * Navigation is posted only when both the gateway URL and the request parameters are
     * non-empty, the parameters as UTF-8 bytes; the transaction id is stored either way, empty
     * when absent.
     */
    fun loadInitialWebViewParameters(billInfoDetailsResponse: BillInfoDetailsResponse) {
        val gatewayURL = billInfoDetailsResponse.paymentGatewayURL
        if (!gatewayURL.isNullOrEmpty()) {
            val requestParams = billInfoDetailsResponse.requestParams
            if (requestParams.isNullOrEmpty().not()) {
                urlToNavigate.value = Pair(gatewayURL, requestParams!!.toByteArray(Charsets.UTF_8))
            }
        }
        paymentFlow.transactionId = billInfoDetailsResponse.transactionId.orEmpty()
    }

    /**
     * A comma is read as the decimal point, so "150,5" sets 150.5 and returns true with the
     * default bounds; empty or unparsable input returns false and leaves amountToPay unchanged.
     */
    fun onAmountToPayInput(input: String): Boolean? {
        if (input.isEmpty()) {
            return false
        }
        amountToPay = input.replace(",", ".").toDoubleOrNull() ?: return false
        return isValidAmount()
    }

    fun onEmailChange(email: String) {
        emailText = email
        validEmail.value = isEmailValid()
        updateSubmitButtonEnable()
    }

    fun onPageFinished() {
        isLoading.value = Event(false)
    }

    fun onPageStarted() {
        isLoading.value = Event(true)
    }

    fun onPayBillAction() {
        uiScope.launch {
            payBillCoroutine()
        }
    }

    /**
     * Only a non-error ACCEPT posts true; every other status, unknown included, posts false, and
     * loading is cleared in every case.
     */
    fun onPaymentActionResult(resultPaymentProcess: PaymentResult) {
        if (resultPaymentProcess.isError) {
            _paymentStatus.value = Event(false)
        } else {
            when (resultPaymentProcess.status) {
                PaymentStatus.STATUS_ACCEPT -> _paymentStatus.value = Event(true)
                PaymentStatus.STATUS_ERROR,
                PaymentStatus.STATUS_REJECT,
                PaymentStatus.STATUS_CANCEL -> {
                    _paymentStatus.value = Event(false)
                }
                else -> {
                    _paymentStatus.value = Event(false)
                }
            }
        }
        isLoading.value = Event(false)
    }

    // Handles the payment gateway callback URL; returns true when it was a payment result
    fun onProcessResult(url: String): Boolean {
        // Loading is shown at once; a non-result URL clears it below, a result URL through
        // onPaymentActionResult.
        isLoading.value = Event(true)
        var status = PaymentStatus.STATUS_UNKNOWN
        var timestamp = String.empty()
        var isError = false

        if (url.startsWith(URL_RESULT_PREFIX)) {
            val resultUri = Uri.parse(url)
            // Keys are tried in the order accept, reject, error, cancel, and isError is computed
            // separately, so a URL holding both status=ACCEPT and status=REJECT records
            // STATUS_ACCEPT with isError true, and false is posted.
            when {
                url.contains(RESULT_ACCEPT_KEY) -> {
                    status = PaymentStatus.STATUS_ACCEPT
                    // Only accepted results read the timestamp; other statuses keep it empty.
                    timestamp = resultUri.getQueryParameter(PARAMETER_TIMESTAMP) ?: ""
                }
                url.contains(RESULT_REJECT_KEY) -> {
                    status = PaymentStatus.STATUS_REJECT
                }
                url.contains(RESULT_ERROR_KEY) -> {
                    status = PaymentStatus.STATUS_ERROR
                }
                url.contains(RESULT_CANCEL_KEY) -> {
                    status = PaymentStatus.STATUS_CANCEL
                }
            }
            // The web view is blanked for every result URL, whatever its status.
            webviewBlank.value = Event(Unit)
            var reasonKey = String.empty()

            // The reason key from the URL is looked up in stringRes; without the parameter the
            // message stays empty.
            resultUri.getQueryParameter(PARAMETER_REASON_KEY)?.let { key ->
                reasonKey = stringRes.getValueOrKey(key)
            }
            isError = url.contains(RESULT_ERROR_KEY)
                    || url.contains(RESULT_REJECT_KEY)
                    || url.contains(RESULT_CANCEL_KEY)

            // paymentFlow is updated before notifying, so isPaymentSuccess and
            // getPaymentFlowMessage already reflect the outcome when paymentStatus observers run.
            paymentFlow.status = status
            paymentFlow.message = reasonKey
            paymentFlow.isError = isError
            paymentFlow.timestamp = timestamp

            onPaymentActionResult(paymentFlow)
            return true
        }
        isLoading.value = Event<Boolean>(false)
        return false;
    }

    /**
     * Emits onResetFlags first, then sets every step flag to false, marks no card as chosen,
     * empties the shared card list and clears pending navigation; paymentFlow, emailText and
     * amountToPay are kept.
     */
    fun resetAllFlags() {
        _onResetFlags.value = Event(Unit)
        setSendEmailClicked(false)
        setSaveCardDecisionClicked(false)
        setReplaceCardClicked(false)
        setPaymentDone(false)
        setReplaceBtnClicked(false)
        setCardRecyclerStage(false)
        setWebviewFinishedMessageDisplayed(false)
        setReceiptSentMessageDisplayed(false)
        setPaymentCardPosition(-1)
        paymentCardList.clear()
        setAbortPayment(false)
        urlToNavigate.value = null
    }

    fun setAmountToPay(input: String) {
        this@ChatbotFeedViewModel.amountToPay = if (input.isNotEmpty()) input.toDouble() else 0.0
    }

    fun setEmailFromSaved(email: String) {
        emailText = email
    }

    fun setPaymentData(paramPaymentTemplate: PaymentInput) {
        paymentData = paramPaymentTemplate
    }

    fun setPaymentMessages(paymentMessages: PaymentMessages) {
        this.paymentMessages = paymentMessages
    }

    /**
     * Both selection setters also write paymentFlow.paymentMethod, which picks the card branch in
     * chatbotPaymentFlow.
     */
    fun setSelectedCardToReplace(card: CreditCardHolder) {
        _cardToReplaceSelected.value = Event(card)
        paymentFlow.paymentMethod = card.cardType
    }

    fun setSelectedCardType(card: CreditCardHolder, position: Int?) {
        _selectedCard.value = Event(Pair(card, position))
        paymentFlow.paymentMethod = card.cardType
    }

    /**
     * The work of these coroutine steps is done by helpers that receive this instance and the
     * launching scope.
     */
    private suspend fun CoroutineScope.loadPaymentCards() = ChatbotFeedViewModelGetPaymentCards1(this@ChatbotFeedViewModel)(this)

    private suspend fun CoroutineScope.payBillCoroutine() = PayBillActionContinuation(this@ChatbotFeedViewModel).invokeSuspend(this)

    private suspend fun CoroutineScope.storeCreditCardCoroutine() = onStoreCreditCardVer(this)

    private suspend fun CoroutineScope.replaceCardCoroutine(card: CreditCardHolder, transactionId: String?) =
        replaceCreditCard(transactionId.orEmpty(), card, this)

    private suspend fun sendReceiptCoroutine() = sendReceiptClicked()

    /** The IDM login (e-mail) of the line, as the receipt's address when none is stored. */
    private suspend fun loadEmailFromIdm(msisdn: String) {
        // The failure branch is ignored; on success only the pair's first element is used, and
        // only an address matching the e-mail pattern is stored, flagged as coming from IDM and
        // copied to emailText.
        loginUseCase.getLoginId(msisdn).either({ }, { (email, _) ->
            if (isEmail(email)) {
                paymentFlow.savedEmail = email
                paymentFlow.isIdmEmail = true
                emailText = email
            }
            Unit
        })
    }

    /**
     * Both store-card callbacks wrap a StoreCreditCardCallback built on this instance; the success
     * one also takes the scope to continue in.
     */
    internal fun onStoreCreditCardError() = StoreCreditCardFailureLambda(StoreCreditCardCallback(this))

    internal fun onStoreCreditCardSuccess(scope: CoroutineScope) = StoreCreditCardSuccessLambda(StoreCreditCardCallback(this), scope)

    /**
     * onSendReceiptClicked also uses this for the aborted case; getReceiptResultFeedback reads the
     * last value back.
     */
    fun setSendReceiptResultFeedback(receiptStatus: Pair<ChatbotSendReceiptState, String?>) {
        _sendReceiptResult.value = Event(receiptStatus)
    }
}
