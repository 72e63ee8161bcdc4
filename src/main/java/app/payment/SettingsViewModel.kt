/*
 * Backs a settings screen by holding a stack of fragments and sending screen changes, loading
 * flags, feedback overlays and selections to observers through LiveData. Network calls run on a
 * main-thread coroutine scope, so their callbacks can set LiveData values directly. On creation, a
 * logged-in session has its token validated, with loading start and stop events marked by a
 * request tag. Payment cards are fetched into a raw list, which picks the empty or filled cards
 * fragment, and are then mapped to display holders; deleting a card uses the selected index into
 * that mapped list. The receipt email, biometrics and avatar settings go through a shared
 * preferences store.
 */
package app.payment

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Patterns
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network3.AppNetworkAuthenticator
import app.network3.AppNetworkClient
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.LoginUseCase
import app.domain.usecase.PaymentCardFailure
import app.domain.usecase.PaymentCardsUseCase
import app.domain.usecase.SessionUseCase
import app.domain.usecase.SharedPreferencesUseCase
import app.feedback.FeedbackParameters
import app.settings.fragments.EmptyPaymentCardsFragment
import app.settings.fragments.PaymentCardsFragment
import app.util.Event
import app.util.AppConfig as StringResources
import qa.vodafone.myvodafone.utils.extensions.getTAG as classTag
import app.core.strings.empty
import app.core.strings.getValueOrKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.Type
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import qa.vodafone.myvodafone.domain.entity.UserType

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

	/**
	 * A SupervisorJob keeps a failed child coroutine from cancelling the others. The Main
	 * dispatcher lets the either callbacks below assign LiveData.value, which must be set on the
	 * main thread.
	 */
	private val viewModelJob = SupervisorJob()
	private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

	val leaveWithoutSaving = MutableLiveData<Boolean>()

	@get:JvmName("showFeedbackLazy")
	private val showFeedback by lazy {
		MutableLiveData<Event<FeedbackParameters>>()
	}
	/**
	 * The last element is the visible screen. openFragment pushes onto it and closeFragment pops
	 * from it, and each change republishes the new top through openFragment.
	 */
	private val fragmentStack = mutableListOf<Fragment>()
	/**
	 * The pair holds (isLoading, request tag), so an observer can match each stop event to its
	 * start, e.g. (true, LOADING_PAYMENT_CARDS_REQUEST) followed later by (false,
	 * LOADING_PAYMENT_CARDS_REQUEST).
	 */
	private val loading = MutableLiveData<Event<Pair<Boolean, String>>>()
	private val openFragment = MutableLiveData<Fragment>()
	private val permissionsResult = MutableLiveData<Event<Pair<Int, Boolean>>>()
	val broadcast = MutableLiveData<Intent>()
	private val biometricsStore = LocalPreferencesRepositoryImpl.getInstance(application)
	private val appPreferences = SharedPreferencesUseCase(biometricsStore)
	private val hardLogin = MutableLiveData<Boolean>()
	private val loggedIn = MutableLiveData<Boolean>()
	private val userSession = SessionUseCase(SessionRepositoryImpl.getInstance())
	val _biometricState = MutableLiveData<Boolean>()
	val _emailForReceipt = MutableLiveData<Event<String>>()
	var currentEmail = String.empty()
	/**
	 * Read once when the view model is built. Later changes to the session's user LiveData do not
	 * reach currentUser, unlike the retrieveMsisdn methods, which read the live value on each
	 * call.
	 */
	private val currentUser = userSession.getUserLiveData().value
	private val loginUseCase = LoginUseCase(
		AuthenticationRepositoryImpl.getInstance(AppNetworkClient.getClient()),
		SystemInfoRepositoryImpl.getInstance(application),
		biometricsStore
	)
	private val closeActivity = MutableLiveData<Event<Unit>>()
	private val paymentCardsUseCase = PaymentCardsUseCase(
		PaymentCardRepositoryImpl.getInstance(
			AppNetworkClient.getClient()
		)
	)
	private val stringRes: Map<String, String> = StringResources.getStringRes()
	/**
	 * Raw card responses from the last fetch. getPaymentCards clears it at the start of each
	 * fetch, and showPaymentCards maps it into _paymentCards.
	 */
	private val paymentCardList = mutableListOf<PaymentCardResponse>()
	private val _paymentCards = MutableLiveData<List<CreditCardHolder>>()
	val paymentCards: LiveData<List<CreditCardHolder>>
		get() = _paymentCards
	private val selectedCard = MutableLiveData<Event<Int?>>()
	/**
	 * Index into the list in _paymentCards, or null when no card is selected. deleteCreditCard
	 * reads it to choose the card.
	 */
	private var selectedCardIndex: Int? = null
	var termsType: String? = null
	private val analyticsUseCase = AnalyticsUseCase
		.getInstance(SessionRepositoryImpl.getInstance())

	private val showErrorMessage =
		MutableLiveData<Event<Boolean>>()

	init {
		// Seeded with false so the first value an observer receives means no email error.
		showErrorMessage.value = Event(false)
		AnalyticsUseCase.getInstance(SessionRepositoryImpl.getInstance())
			.trackSettingsPage()
		if ( (userSession.isLoggedIn()) ) {
			loggedIn.value = true
			/* Request to the IDM_Service to verify
			   if the IDM Session is still valid */
			loading.value = Event(Pair(true, VALIDATE_IDM_SESSION_REQUEST))
			// The session check runs only when isLoggedIn reports true. The loading event above is
			// always paired with a stop event in one of the two branches.
			viewModelScope.launch {
				loginUseCase.validateSession(
					AppNetworkAuthenticator.sessionManager.getSessionToken()
				).either({
					// Failure and success both only clear the loading flag. This method does not
					// use the validation result any further.
					launch {
						loading.value = Event(Pair(false, VALIDATE_IDM_SESSION_REQUEST))
					}
				}, {
					launch {
						loading.value = Event(Pair(false, VALIDATE_IDM_SESSION_REQUEST))
					}
				})
			}

		} else {
			loggedIn.value = false
		}

	}

	/**
	 * Also records the input in currentEmail. Returns true only for a non-empty string that
	 * matches Patterns.EMAIL_ADDRESS. An empty string returns false but clears the error flag,
	 * while a non-matching string such as "abc" sets the error flag and returns false.
	 */
	private fun isEmailFormatValid(email: String): Boolean {
		currentEmail = email
		if (currentEmail.isNullOrEmpty()) {
			showErrorMessage.value = Event(false)
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			showErrorMessage.value = Event(true)
			return false
		} else {
			showErrorMessage.value = Event(false)
			return true
		}
		return false
	}

	private fun defaultErrorFeedback(
		tag: String,
		title: String,
		text: String
	) {
		showFeedback.value = Event(
			FeedbackParameters(
				text = text,
				imageRes = R.drawable.ic_warning_mid,
				title = title,
				ctaText = getValueOrKey(stringRes, "overlay.message.close"),
				onDismiss = tag,
				tag = tag,
				dismissible = true
			)
		)
	}

	fun onPermissionsResult(requestCode: Int, results: IntArray) {
		// The result counts as granted if any entry is PERMISSION_GRANTED, e.g. [DENIED, GRANTED]
		// gives true. An empty array gives false.
		val result = results.contains(PackageManager.PERMISSION_GRANTED)
		permissionsResult.value =
			Event(Pair(requestCode, result))
	}

	fun setAvatarOp(msisdnNum: String?, selectedAvatar: Int) {
		appPreferences.setAvatarOp(msisdnNum, selectedAvatar)
	}

	fun setBiometricState(biometricState: Boolean) {
		// The state is written to storage only when it differs from the current LiveData value.
		// The success overlay below is shown either way.
		if (_biometricState.value != biometricState) {
			biometricsStore.setBiometricState(biometricState)
			_biometricState.value = biometricState
		}
		val resId = if (biometricState) {
			R.drawable.ic_biometrics_enable
		} else {
			R.drawable.ic_biometrics_disable
		}
		val message = if (biometricState) {
			"settings.enable_biometricid.success.message"
		} else {
			"settings.disable_biometricid.success.message"
		}

		showFeedback.value = Event(
			FeedbackParameters(
				isSuccess = true,
				title = getValueOrKey(stringRes, "settings.biometricid.overlay_done.title"),
				text = getValueOrKey(stringRes, message),
				imageRes = resId,
				ctaText = getValueOrKey(stringRes, "overlay.message.close"),
				onDismiss = "biometrics_overlay",
				tag = "biometrics_overlay",
				dismissible = true
			)
		)
	}

	fun retrieveAvatarOp(msisdnNum: String?): Int {
		return appPreferences.getAvatarOp(msisdnNum)
	}

	fun retrieveLang(): String {
		return appPreferences.getLanguage()
	}

	fun retrieveMsisdn(): String {
		// "noLogin" stands in when there is no user or the user has no msisdn.
		return userSession.getUserLiveData().value?.msisdn ?: "noLogin"
	}

	fun retrieveMsisdnOrNull(): String? {
		return userSession.getUserLiveData().value?.msisdn
	}

	fun retrieveDefaultAvatarOp(): Int {
		// A missing user or an unknown user type falls back to 1, the same as any type other than
		// FIXED.
		return when (userSession.getUserLiveData().value?.userType) {
			UserType.FIXED -> 3
			else -> 1
		}
	}

	fun clickedCreditCard(positionClicked: Int?) {
		// Clicking the selected card again clears the selection. With card 2 selected, clicking 2
		// gives null, and clicking 4 gives 4.
		selectedCardIndex = if (positionClicked == selectedCardIndex) {
			null
		} else {
			positionClicked
		}
		selectedCard.value = Event(selectedCardIndex)
	}

	fun openFragment(fragment: Fragment) {
		fragmentStack.add(fragment)
		openFragment.value = fragmentStack.last()
	}

	fun goToTermsType(type: String) {
		this.termsType = type
	}

	fun closeActivity() {
		closeActivity.value = Event(Unit)
	}

	fun closeFragment() {
		// With nothing on the stack, closing a fragment closes the activity.
		if (fragmentStack.isEmpty()) {
			closeActivity()
			return
		}
		fragmentStack.remove(fragmentStack.last())
		// After the pop, the new top is shown again, or the activity closes if the last fragment
		// was just removed.
		if (!fragmentStack.isEmpty()) {
			openFragment.value = fragmentStack.last()
		} else {
			closeActivity()
		}
	}

	fun getPaymentCards() {
		loading.value = Event(Pair(true, LOADING_PAYMENT_CARDS_REQUEST))
		// Cleared before the request, so a failed fetch leaves the list empty rather than holding
		// the previous cards.
		paymentCardList.clear()
		viewModelScope.launch {
			// The logged-in flag is passed to the use case, which decides how to fetch for each
			// session state.
			paymentCardsUseCase.getSavedCreditCards(userSession.isLoggedIn()).either({
				loading.value = Event(Pair(false, LOADING_PAYMENT_CARDS_REQUEST))
				val title = getValueOrKey(stringRes, "failure.overlay.error.title")
				// The failure's errorMessage is used as a string key when it is a
				// PaymentCardFailure. Any other failure falls back to the general error text.
				val text = (it as? PaymentCardFailure)?.let {
					getValueOrKey(stringRes, it.errorMessage)
				} ?: getValueOrKey(stringRes, "general.error_info")

				defaultErrorFeedback(ERROR_CREDIT_CARD, title, text)
			}, { cards ->
				loading.value = Event(Pair(false, LOADING_PAYMENT_CARDS_REQUEST))
				paymentCardList.addAll(cards)
				// An empty result opens the empty-cards screen, and a non-empty result shows or
				// opens the cards list.
				if (paymentCardList.isEmpty()) {
					openEmptyPaymentCardsFragment()
				} else {
					openPaymentCardsFragment()
				}
			})
		}
	}

	fun sendBroadcastForLangChange() {
		broadcast.value = Intent("language_changed")
	}

	private fun openEmptyPaymentCardsFragment() {
		// A cards list on top is popped first, so the empty screen takes its place instead of
		// stacking above it.
		if (fragmentStack.last() is PaymentCardsFragment) {
			closeFragment()
		}
		openFragment(EmptyPaymentCardsFragment())
	}

	private fun openPaymentCardsFragment() {
		// If the cards list is already on top, it is refreshed in place through _paymentCards
		// instead of pushing a second copy.
		if (fragmentStack.last() is PaymentCardsFragment) {
			showPaymentCards()
		} else {
			openFragment(PaymentCardsFragment())
		}
	}

	fun showPaymentCards() {
		val list = mutableListOf<CreditCardHolder>()
		// Null tokens and null last digits become "". For a DEFAULT type, typeToSend "debit" maps
		// to DEBIT, and any other value, null included, maps to CREDIT. Every item starts with
		// isFavourite false.
		paymentCardList.forEach { pc ->
			val creditCard = CreditCardHolder(
				token = pc.token ?: "",
				lastNumbers = pc.lastFourDigits ?: "",
				cardType = when (pc.type) {
					Type.EXTERNAL -> PaymentCard.EXTERNAL
					Type.TOKEN -> PaymentCard.TOKEN
					Type.BALANCE -> PaymentCard.BALANCE
					Type.ETOPUP -> PaymentCard.ETOPUP
					Type.DEFAULT -> {
						if (pc.typeToSend == "debit") {
							PaymentCard.DEBIT
						} else {
							PaymentCard.CREDIT
						}
					}
				},
				type = pc.type,
				typeToSend = pc.typeToSend ?: "",
				isFavourite = false,
				icon = pc.icon,
				destinationURL = pc.destinationURL,
				name = pc.name
			)
			list.add(creditCard)
		}

		// The new list replaces the old one. selectedCardIndex is not reset here, so it keeps
		// pointing at the same position.
		_paymentCards.value = list
	}

	fun trackSettingsCardsPage() {
		analyticsUseCase.trackSettingsCardsPage()
	}

	fun deleteCreditCard() {
		// The method stops without any event if no card is selected or if the selected entry has
		// no token or last digits.
		val creditCardIdx = selectedCardIndex ?: return
		val creditCardToken = _paymentCards.value?.get(creditCardIdx)?.token ?: return
		val creditCardLastNumbers = _paymentCards.value?.get(creditCardIdx)?.lastNumbers ?: return
		// &lrm; is an implicit left-to-right mark for the following text
		val creditCardLastFourDigits = "&lrm;**** $creditCardLastNumbers"

		val loggedIn = userSession.isLoggedIn()
		// A logged-out user gets no loading event and no request.
		if (!loggedIn) {
			return
		}
		loading.value = Event(Pair(true, LOADING_PAYMENT_CARDS_DELETE))

		viewModelScope.launch {
			paymentCardsUseCase.deleteCreditCard(
				creditCardToken,
				creditCardLastNumbers
			).either({
				loading.value = Event(Pair(false, LOADING_PAYMENT_CARDS_DELETE))
				analyticsUseCase.trackDeleteCardFailure()

				val title =
					getValueOrKey(stringRes, "payment.overlay.failure.title.delete_card")
				val text = (it as? PaymentCardFailure)?.let {
					// The failure message key is filled in with the failing card's number.
					getValueOrKey(stringRes, it.errorMessage, it.cardNumber)
				} ?: getValueOrKey(stringRes, "general.error_info")

				defaultErrorFeedback(ERROR_DELETE_CREDIT_CARD, title, text)
			}, {
				loading.value = Event(Pair(false, LOADING_PAYMENT_CARDS_DELETE))
				analyticsUseCase.trackDeleteCardSuccess()

				// The deleted card's masked digits fill the success text. The card list is not
				// reloaded here; onPaymentCardDeleteSuccess does that by fetching again.
				val feedbackParameters = FeedbackParameters(
					isSuccess = true,
					title = getValueOrKey(stringRes, "payment.overlay.done.title.save_card"),
					text = getValueOrKey(stringRes, "settings.my_payment_cards.overlay.deleted",
						creditCardLastFourDigits),
					imageRes = R.drawable.ic_tick_hifi_red,
					ctaText = getValueOrKey(stringRes, "overlay.message.close"),
					onDismiss = SUCCESS_DELETE_CREDIT_CARD,
					tag = SUCCESS_DELETE_CREDIT_CARD,
					dismissible = true
				)

				launch {
					showFeedback.value = Event(feedbackParameters)
				}
			})
		}
	}

	fun getBiometricState(): LiveData<Boolean> {
		return _biometricState
	}

	fun saveEmailReceiptClick(email: String) {
		// An empty email is accepted, which stores "" for the user and picks the "deleted" text
		// instead of the "changed" text.
		if (isEmailFormatValid(email) || email.isEmpty()) {
			// Uses the msisdn captured at construction, or "" if no user was present then.
			val currentMsisdn = currentUser?.msisdn ?: ""
			appPreferences.setEmailForReceipt(currentMsisdn, email)
			val textKey = if (email.isEmpty()) {
				"settings.payment_receipt_overlay.done_email.deleted"
			} else {
				"settings.payment_receipt_overlay.success_email.changed"
			}
			val text = getValueOrKey(stringRes, textKey, email)
			showFeedback.value = Event(
				FeedbackParameters(
					isSuccess = true,
					title = getValueOrKey(
						stringRes,
						"settings.payment_receipt_overlay.done_email.changed"
					),
					text = text,
					imageRes = R.drawable.ic_tick_hifi_red,
					ctaText = getValueOrKey(
						stringRes,
						"settings.payment_receipt.return_dashboard.button"
					),
					onDismiss = SAVED_NEW_EMAIL_FOR_RECEIPT,
					tag = SAVED_NEW_EMAIL_FOR_RECEIPT,
					dismissible = true,
				)
			)
		}
	}

	fun getBiometricsState() {
		// Loads the stored biometrics setting into the LiveData that setBiometricState compares
		// against.
		_biometricState.value = biometricsStore.getBiometricsEnabled()
	}

	fun setEmail(email: String): Boolean {
		return isEmailFormatValid(email)
	}

	fun leaveWithoutSaving() {
		leaveWithoutSaving.value = true
	}

	fun onPaymentCardDeleteSuccess() {
		getPaymentCards()
	}

	fun getCurrentEmailReceipt() {
		val currentMsisdn = currentUser?.msisdn ?: ""
		currentEmail = appPreferences.getEmailForReceipt(currentMsisdn)
		// Without an msisdn the current fragment is closed, but the code below still runs with the
		// email loaded for "".
		if (currentUser?.msisdn.isNullOrEmpty()) {
			closeFragment()
		}
		// Only a non-empty stored email is published, so observers get no event when none is
		// saved.
		if (currentEmail.length > 0) {
			_emailForReceipt.value = Event(currentEmail)
		}
	}

	/**
	 * Returns the tag of the visible fragment, or an empty string when the stack is empty.
	 */
	fun lastFragmentTag(): String {
		if (fragmentStack.isEmpty()) {
			return String.empty()
		}
		return fragmentStack.last().classTag()
	}

	fun isHardLogin(): MutableLiveData<Boolean> {
		return hardLogin
	}

	fun isLoggedIn(): MutableLiveData<Boolean> {
		return loggedIn
	}

	/**
	 * Returns the current property value of [permissionsResult].
	 * @return [MutableLiveData<Event<Pair<Int, Boolean>>>] the permission request result
	 */
	fun getPermissionsResult(): MutableLiveData<Event<Pair<Int, Boolean>>> = permissionsResult

	/**
	 * Returns the current property value of [_emailForReceipt].
	 * @return [LiveData<Event<String>>] the current email.
	 */
	fun getEmailForReceipt(): LiveData<Event<String>> = _emailForReceipt

	/**
	 * Returns the current property value of [closeActivity].
	 * @return [LiveData<Event<Unit>>] a [Event] [Unit]
	 */
	fun getCloseActivity(): LiveData<Event<Unit>> = closeActivity

	/**
	 * Returns the current property value of [selectedCard].
	 * @return [MutableLiveData<Event<Int?>>] the current selected Card.
	 */
	fun getSelectedCard(): MutableLiveData<Event<Int?>> = selectedCard

	/**
	 * Returns the current property value of [showErrorMessage].
	 * @return [LiveData<Event<Boolean>]
	 */
	fun getShowErrorMessage(): LiveData<Event<Boolean>> = showErrorMessage

	/**
	 * Returns the current property value of [showFeedback].
	 * @return [MutableLiveData<Event<FeedbackParameters>>]
	 */
	fun getShowFeedback(): MutableLiveData<Event<FeedbackParameters>> =
		showFeedback

	/**
	 * Returns the current property value of [loading].
	 * @return [MutableLiveData<Event<Pair<Boolean, String>>]
	 */
	fun getLoading(): MutableLiveData<Event<Pair<Boolean, String>>> = loading

	fun getOpenFragment(): MutableLiveData<Fragment> = openFragment

	/**
	 * Set the current property value of [showErrorMessage].
	 */
	fun hideErrorMessage() {
		showErrorMessage.value = Event(false)
	}

	override fun onCleared() {
		super.onCleared()
		// Cancelling the scope cancels viewModelJob, which is its job, so the next call has no
		// further effect. Coroutines still running are stopped before they can post to LiveData.
		viewModelScope.cancel()
		viewModelJob.cancel()
	}

	/**
	 * These strings tag loading events and feedback overlays, so observers can tell which request
	 * or overlay an event belongs to.
	 */
	companion object {
		internal const val SUCCESS_DELETE_CREDIT_CARD ="success_delete_credit_card"
		internal const val ERROR_DELETE_CREDIT_CARD ="error_delete_credit_card"
		internal const val ERROR_CREDIT_CARD ="error_credit_card"
		internal const val LOADING_PAYMENT_CARDS_DELETE ="loading_payment_cards_delete"
		internal const val LOADING_PAYMENT_CARDS_REQUEST ="loading_payment_cards_request"
		internal const val VALIDATE_IDM_SESSION_REQUEST = "VALIDATE_IDM_SESSION"
		internal const val SAVED_NEW_EMAIL_FOR_RECEIPT ="SAVED_NEW_EMAIL_FOR_RECEIPT"
	}
}
