/*
 * Holds the state of the Cloud transfer screens and drives them. Each request method raises a key
 * in loadingMap, posts it, and launches a closure on uiScope that calls the use cases and writes
 * the results back into this view model's fields. Screen state is an immutable ViewState that is
 * copied and republished through viewState after every change, while one-off actions (overlays,
 * steps, closing) go out as Event-wrapped LiveData values. fragmentStepList mirrors the steps the
 * host shows: addStep appends and emits addFragmentStep, and closeFragment pops and emits
 * removeFragmentStep or closeCloud.
 */
package qa.vodafone.myvodafone.presentation.cloud

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudMemberData
import qa.vodafone.myvodafone.data.models.CloudTransferBucket
import qa.vodafone.myvodafone.data.models.CloudTransferBucketsResponse
import qa.vodafone.myvodafone.data.models.CloudTransferEligibilityResponse
import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType
import qa.vodafone.myvodafone.data.models.CloudTransferTargetMsisdn
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.usecase.CloudTransferUseCase
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferMainFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.fragments.CloudTransferDetailsFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.fragments.CloudTransferMemberDetailsFragment
import app.data.repository.CloudEnterpriseContactRepositoryImpl
import app.data.repository.CloudTransferRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.CloudEnterpriseContactUseCase
import app.domain.usecase.SessionUseCase
import app.feedback.FeedbackParameters
import app.network3.ServiceLocator
import app.util.AppConfig
import app.util.Event
import app.util.UnitUtilsKt
import app.core.strings.getValueOrKey

/**
 * The Cloud host's view model: Cloud v1 (eligibility, buckets, target lines and their names, the transfer and its
 * history, in [ICloudFirstLevelFragment] and [CloudContactsFragment]) and the steps of both generations
 * ([CloudTransferMainFragment] and its details and member screens) that [CloudActivity] shows.
 * The `CloudViewModel*Closure*` classes are its coroutine and callback bodies.
 */
class CloudViewModel : ViewModel() {

	/**
	 * Built once, together with the view model, from the shared client; the closures reach it
	 * through this internal field.
	 */
	internal val cloudUseCase = CloudTransferUseCase(CloudTransferRepositoryImpl.getInstance(ServiceLocator.getClient()))

	internal val cloudEnterpriseContactUseCase =
		CloudEnterpriseContactUseCase(CloudEnterpriseContactRepositoryImpl.getInstance(MyVodafoneApp.application()))

	internal val analyticsUseCase = AnalyticsUseCase.getInstance(SessionRepositoryImpl.getInstance())

	/**
	 * Read once when the view model is built, so later session changes are not seen here. If it is
	 * null, validateMsisdn compares against an empty own number, and updateContactName and
	 * updateContactNameOnCloseFragment do nothing.
	 */
	internal val user: User? = SessionUseCase(SessionRepositoryImpl.getInstance()).getUser().value

	internal val stringRes: Map<String, String> = AppConfig.getStrings()

	/**
	 * With a SupervisorJob, one failed launch fails alone and does not cancel the other requests
	 * running in uiScope; onCleared cancels this job.
	 */
	private val job = SupervisorJob()

	internal val uiScope = CoroutineScope(Dispatchers.Main + job)

	/**
	 * Holds one flag per request key, such as START_CLOUD_ACTIVITY_LOADING or GET_BUCKETS_LOADING.
	 * Each change sets or clears its own key and posts the whole map, so observers see every
	 * request's state together.
	 */
	internal val loadingMap = mutableMapOf<String, Boolean>()
	internal val _loading = MutableLiveData<Event<MutableMap<String, Boolean>>>()
	val loading: LiveData<Event<MutableMap<String, Boolean>>> = _loading

	/**
	 * _viewState is the current snapshot; every change copies it with new fields and then assigns
	 * it to viewState, which the screens observe. Updating one without the other leaves the
	 * screens stale.
	 */
	internal var _viewState: ViewState = ViewState()
	val viewState: MutableLiveData<ViewState> = MutableLiveData()

	internal val _showOverlay = MutableLiveData<Event<FeedbackParameters>>()
	val showOverlay: LiveData<Event<FeedbackParameters>> = _showOverlay

	internal val _userNotEligible = MutableLiveData<Event<Unit?>>()
	val userNotEligible: LiveData<Event<Unit?>> = _userNotEligible

	/**
	 * Mirrors the steps the host shows, oldest first. closeFragment treats the last entry as the
	 * visible step and a size of one as the root.
	 */
	internal val fragmentStepList = mutableListOf<Fragment>()
	val addFragmentStep = MutableLiveData<Event<Fragment>>()
	val openRecurring = MutableLiveData<Event<Fragment>>()
	val webExternal = MutableLiveData<Event<String>>()
	val closeCloud = MutableLiveData<Event<Unit>>()
	val hideTobiImage = MutableLiveData<Boolean>()

	/**
	 * Lazy, so each fragment is created on first use, and the same instance is pushed again on
	 * later visits.
	 */
	internal val iCloudFirstLevelFragment: ICloudFirstLevelFragment by lazy(CloudViewModelICloudFirstLevelFragmentClosure2)
	internal val cloudContactsFragment: CloudContactsFragment by lazy(CloudViewModelCloudContactsFragmentClosure2)
	internal val cloudTransferMainFragment: CloudTransferMainFragment by lazy(CloudViewModelCloudTransferMainFragmentClosure2)

	internal val _cardLayoutWidth = MutableLiveData<Int>()
	val cardLayoutWidth: LiveData<Int> = _cardLayoutWidth

	internal lateinit var userEligibility: CloudTransferEligibilityResponse
	/**
	 * Keyed by product name: the bucket category for consumer transfers, or the looked-up title
	 * for enterprise transfers. userBucketsStrings uses the same keys for its display strings.
	 */
	internal var userBuckets: MutableMap<String, MutableList<CloudTransferBucket>> = mutableMapOf()
	internal var userBucketsStrings: Map<String, List<String>>? = null
	internal lateinit var userBucketsResponse: CloudTransferBucketsResponse
	internal var _userProducts = MutableLiveData<MutableList<String>>()
	val userProducts: LiveData<MutableList<String>> = _userProducts
	/**
	 * The amount strings of the selected product; currentAmountNum is an index into this list.
	 */
	val bucketShowing = MutableLiveData<List<String>>()
	/**
	 * Reading this lateinit property before the eligibility answer sets it throws.
	 * refreshBucketsAndTargetMsisdns, getSubTitle, sendTransferOverlay and the bucket load all
	 * need it set first.
	 */
	lateinit var transferType: CloudTransferType

	internal val msisdns = mutableListOf<CloudTransferTargetMsisdn>()
	/**
	 * The first item of each pair is the line number that setSelectedMsisdn stores as
	 * currentMsisdn. getMsisdnNameList hands out this same list, not a copy.
	 */
	@JvmField
	internal val msisdnNameList = mutableListOf<Pair<String, String>>()
	internal val _msisdnCardList = MutableLiveData<List<Pair<String, String>>>()
	val msisdnCardList: LiveData<List<Pair<String, String>>> = _msisdnCardList
	/**
	 * Names typed on the contacts screen but not yet saved, keyed by line. While this map is
	 * non-empty, closeFragment asks before leaving.
	 */
	val lastNameContactNotSaved = mutableMapOf<String, String>()
	val indexOfCardMsisdn = mutableMapOf<String, Int>()
	val msisdnStateChangesList = mutableMapOf<String, Boolean>()

	/**
	 * historyList holds every fetched entry; privateShowingHistoryList is the prefix shown now,
	 * which grows by HISTORY_PAGE at a time.
	 */
	internal val historyList = mutableListOf<CloudTransferHistory>()
	internal val privateShowingHistoryList = mutableListOf<CloudTransferHistory>()
	private val _showingHistoryList = MutableLiveData<List<CloudTransferHistory>>()
	val showingHistoryList: LiveData<List<CloudTransferHistory>> = _showingHistoryList

	internal var currentProductNum = 0
	internal var currentAmountNum = 0
	/**
	 * -1 means no line from the list is selected, and validateMsisdn also sets it after a typed
	 * number. An empty currentMsisdn means there is no valid target yet.
	 */
	internal var currentMsisdnNum = -1
	internal var currentMsisdn = ""

	/**
	 * Raises the start-up flag; the eligibility failure and success handlers clear it again.
	 */
	fun getTransferEligibility() {
		loadingMap["START_CLOUD_ACTIVITY_LOADING"] = true
		_loading.postValue(Event(loadingMap))
		uiScope.launch(block = CloudViewModelGetTransferEligibilityClosure(this, null))
	}

	/**
	 * The bucket closure starts the history request and clears GET_BUCKETS_LOADING on every path,
	 * failure included.
	 */
	fun getTransferBuckets() {
		loadingMap["GET_BUCKETS_LOADING"] = true
		_loading.postValue(Event(loadingMap))
		uiScope.launch(block = CloudViewModelGetTransferBucketsClosure(this))
	}

	fun getTransferTargetMsisdns() {
		loadingMap["GET_MSISDNS_LOADING"] = true
		_loading.postValue(Event(loadingMap))
		uiScope.launch(block = CloudViewModelGetTransferTargetMsisdnsClosure(this))
	}

	fun getTransferHistory() {
		loadingMap["GET_HISTORY_LOADING"] = true
		_loading.postValue(Event(loadingMap))
		uiScope.launch(block = CloudViewModelGetTransferHistoryClosure(this))
	}

	fun refreshBucketsAndTargetMsisdns() {
		// Enterprise users pick among target lines and consumers among buckets, so only the
		// matching list is reloaded.
		if (transferType == CloudTransferType.ENTERPRISE_TRANSFER) getTransferTargetMsisdns() else getTransferBuckets()
	}

	/** Shows the next page of the history (HISTORY_PAGE rows more). */
	fun loadMoreHistory() {
		// Example: with 12 entries and 5 shown, end is min(10, 12) = 10, giving
		// SHOWING_WITH_MORE_HISTORY. The next call gives min(15, 12) = 12 and SHOWING_ALL_HISTORY.
		// An empty history gives end 0 and SHOWING_ALL_HISTORY.
		val end = minOf(privateShowingHistoryList.size + HISTORY_PAGE, historyList.size)
		privateShowingHistoryList.clear()
		privateShowingHistoryList.addAll(historyList.subList(0, end))
		_viewState = _viewState.copy(
			historyState = if (end < historyList.size) HistoryState.SHOWING_WITH_MORE_HISTORY else HistoryState.SHOWING_ALL_HISTORY
		)
		viewState.value = _viewState
		// Published as a copy, so a later clear and addAll on the private list does not change
		// what observers already hold.
		_showingHistoryList.value = privateShowingHistoryList.toList()
	}

	/**
	 * Returns -1 when nothing is shown.
	 */
	fun getHistoryListLastIndex(): Int = privateShowingHistoryList.size - 1

	/** Reads the names kept for the target lines, keeping the stored names in step with the current targets. */
	fun getMsisdnsNames(msisdnsList: List<String>) {
		// The lookup coroutine fills this map and the completion handler reads it. msisdnNameList
		// is cleared now, so until the lookup completes setSelectedMsisdn finds no valid index and
		// returns.
		val msisdnNameListFetchDB = LinkedHashMap<String, String>()
		msisdnNameList.clear()
		// The completion handler runs when the launch finishes, and also when it is cancelled, for
		// example by onCleared.
		uiScope.launch(block = CloudViewModelGetMsisdnsNamesClosure(msisdnsList, msisdnNameListFetchDB))
			.invokeOnCompletion(CloudViewModelGetMsisdnsNamesClosure2(this, msisdnNameListFetchDB))
	}

	fun getMsisdnNameList(): MutableList<Pair<String, String>> = msisdnNameList

	fun setSelectedProduct(pos: Int) {
		currentProductNum = pos
		// A new product resets the amount to the first entry, because the old index belongs to
		// another product's list.
		currentAmountNum = 0
		// An index outside the product list leaves bucketShowing unchanged; a product with no
		// strings shows an empty list.
		_userProducts.value?.getOrNull(pos)?.let { product ->
			bucketShowing.value = userBucketsStrings?.get(product).orEmpty()
		}
	}

	fun setSelectedAmount(pos: Int) {
		// Not range-checked; sendTransferOverlay reads the index with getOrNull, so an index out
		// of range yields an empty amount.
		currentAmountNum = pos
	}

	fun setSelectedMsisdn(pos: Int) {
		// A pick out of range changes nothing, including the transfer button.
		if (pos !in msisdnNameList.indices) return
		currentMsisdnNum = pos
		currentMsisdn = msisdnNameList[pos].first
		_viewState = _viewState.copy(transferButton = true)
		viewState.value = _viewState
	}

	/** A consumer types the other line: 8 to 10 digits, not their own number. */
	fun validateMsisdn(msisdn: String) {
		val ownNumber = user?.msisdn.orEmpty().removePrefix("974")
		// The length check runs before the prefix is removed. Example: "9741234567" has 10 digits,
		// so it passes and is compared as "1234567". An 11-digit "97412345678" fails on length,
		// and a number equal to the user's own fails.
		val valid = msisdn.length in 8..10 && msisdn.all { it.isDigit() } && msisdn.removePrefix("974") != ownNumber
		// Stored without the prefix; invalid input clears it, so sendTransferOverlay stops early.
		currentMsisdn = if (valid) msisdn.removePrefix("974") else ""
		currentMsisdnNum = -1
		_viewState = _viewState.copy(
			transferButton = valid,
			errorLogoVisible = !valid,
			errorMessage = if (valid) null else stringRes.getValueOrKey("cloud.transfer.newtransfer_invalidnumber.error")
		)
		viewState.value = _viewState
	}

	fun cleanErrorInLine() {
		// Only the logo is hidden; errorMessage stays until the next validation.
		_viewState = _viewState.copy(errorLogoVisible = false)
		viewState.value = _viewState
	}

	fun onInfoClick() {
		_viewState = _viewState.copy(showInfo = !_viewState.showInfo)
		viewState.value = _viewState
	}

	/** The "transfer this amount to this line?" overlay; PROCEED_TRANSFER goes on to [requestTransfer]. */
	fun sendTransferOverlay(msisdn: String) {
		// Consumers type the line, so it is checked here; enterprise users already chose theirs
		// with setSelectedMsisdn.
		if (transferType == CloudTransferType.TRANSFER) validateMsisdn(msisdn)
		// With no valid target, nothing is shown; for a typed number, validateMsisdn has already
		// set the error.
		if (currentMsisdn.isEmpty()) return
		// Empty when no product strings are shown or the amount index is out of range.
		val amount = bucketShowing.value?.getOrNull(currentAmountNum).orEmpty()
		_showOverlay.value = Event(
			FeedbackParameters(
				isLocal = true,
				title = stringRes.getValueOrKey("cloud.transfer.newTransfer_confirm.overlay.title"),
				message = stringRes.getValueOrKey("cloud.transfer.newTransfer_confirm.overlay.message", amount, currentMsisdn),
				iconResId = R.drawable.ic_warning_hi_light_theme,
				actionTag1 = "PROCEED_TRANSFER",
				actionTag2 = "CANCEL_TRANSFER",
				showAction1 = true,
				showAction2 = true,
				action1Message = stringRes.getValueOrKey("cloud.transfer.newTransfer_confirm.overlay.proceed"),
				action2Message = stringRes.getValueOrKey("cloud.transfer.newTransfer_confirm.overlay.cancel")
			)
		)
	}

	fun requestTransfer() {
		loadingMap["REQUEST_TRANSFER_LOADING"] = true
		_loading.postValue(Event(loadingMap))
		uiScope.launch(block = CloudViewModelRequestTransferClosure(this))
	}

	/**
	 * The given tag is the single action tag, for example ERROR_CLOSE_TO_HOME from the eligibility
	 * failure handler.
	 */
	fun sendErrorOverlay(title: String, message: String, tag: String) {
		_showOverlay.value = Event(
			FeedbackParameters(
				isLocal = true,
				title = title,
				message = message,
				iconResId = R.drawable.ic_warning_hi_light_theme,
				actionTag1 = tag,
				showAction1 = true,
				action1Message = stringRes.getValueOrKey("overlay.message.close")
			)
		)
	}

	/** Volumes of data go to the server in kilobytes; other units as they are. */
	fun transformDataToKBytes(volume: Long?, unitType: String): Long? = volume?.let {
		// Examples: 2 in MBytes gives 2048, and 1500 in Bytes gives 1, because integer division
		// drops the remainder (anything under 1024 gives 0). TBytes is 1024 times the GBytes
		// result, kBytes and unknown units pass through unchanged, and null gives null.
		when (unitType) {
			"unit.TBytes" -> UnitUtilsKt.toKBytes(it) * 1024L
			"unit.GBytes" -> UnitUtilsKt.toKBytes(it)
			"unit.MBytes" -> it * 1024L
			"unit.Bytes" -> it / 1024L
			else -> it
		}
	}

	/**
	 * Any unit string not listed here, unit.GBytes included, is treated as GB.
	 */
	fun convertDataUnits(volume: Long, unitType: String): String = UnitUtilsKt.convertDataUnits(
		volume,
		when (unitType) {
			"unit.Bytes" -> CloudTransferUnitTypes.BYTES
			"unit.kBytes" -> CloudTransferUnitTypes.KB
			"unit.MBytes" -> CloudTransferUnitTypes.MB
			"unit.TBytes" -> CloudTransferUnitTypes.TB
			else -> CloudTransferUnitTypes.GB
		}
	)

	fun getSubTitle(): String {
		return when (transferType) {
			CloudTransferType.ENTERPRISE_TRANSFER -> stringRes.getValueOrKey("cloud.eTransfer.newTransfer.description")
			else -> stringRes.getValueOrKey("cloud.transfer.subTitle.consumer")
		}
	}

	fun openEditContactFragment() {
		// Each contacts visit starts with no pending names or state changes, so the save prompt in
		// closeFragment reflects only this visit.
		lastNameContactNotSaved.clear()
		msisdnStateChangesList.clear()
		addStep(cloudContactsFragment)
	}

	fun updateContactName(msisdn: String, index: Int, name: String) {
		user?.msisdn?.let {
			// Removed from the pending names before the save starts, so a back press right
			// afterwards does not ask about it again.
			lastNameContactNotSaved.remove(msisdn)
			uiScope.launch(block = CloudViewModelUpdateContactNameInlinedLetLambda1(it, this, msisdn, name, index))
		}
	}

	fun updateContactNameOnCloseFragment() {
		user?.msisdn?.let {
			uiScope.launch(block = CloudViewModelUpdateContactNameOnCloseFragmentInlinedLetLambda1(it, this))
		}
	}

	/** The contacts screen closes the keyboard when a card is tapped. */
	fun closeKeyBoard() {
		closeKeyBoardEvent.value = Event(Unit)
	}

	val closeKeyBoardEvent = MutableLiveData<Event<Unit>>()

	fun hideTobiImage(hide: Boolean) {
		hideTobiImage.value = hide
	}

	fun openCloudTransferFragment() {
		addStep(cloudTransferMainFragment)
		// The root transfer step is now shown, so the start-up loading flag is cleared here.
		loadingMap["START_CLOUD_ACTIVITY_LOADING"] = false
		_loading.postValue(Event(loadingMap))
	}

	fun navigateToCloudTransferDetails(type: CloudTransferProductType, screenType: CloudTransferScreenType) {
		addStep(CloudTransferDetailsFragment.newInstance(type, screenType))
	}

	fun navigateToCloudRecurring() {
		// Sent through openRecurring rather than addStep, so it is not added to fragmentStepList.
		openRecurring.value = Event(cloudTransferMainFragment)
	}

	fun navigateToCloudMember(member: CloudMemberData) {
		addStep(CloudTransferMemberDetailsFragment.newInstance(member))
	}

	fun navigateToWebExternal(url: String) {
		webExternal.value = Event(url)
	}

	fun onFeedbackRequest(parameters: FeedbackParameters) {
		_showOverlay.value = Event(parameters)
	}

	// the save-changes overlay asked: its answer (save or don't) closes the contacts, the typed names kept for saving
	private var contactChangesAsked = false

	/** Back: unsaved contact names ask first; else the last step closes, and with the first one the screen. */
	fun closeFragment() {
		val last = fragmentStepList.lastOrNull()
		// Example: on the contacts step with one unsaved name, the first back press shows the
		// overlay and sets the flag; the next closeFragment call skips the prompt and pops the
		// step.
		if (last is CloudContactsFragment && lastNameContactNotSaved.isNotEmpty() && !contactChangesAsked) {
			_showOverlay.value = Event(
				FeedbackParameters(
					isLocal = true,
					title = stringRes.getValueOrKey("cloud.etransfer.eTransfer.contact.savechanges.title"),
					message = stringRes.getValueOrKey("cloud.etransfer.eTransfer.contact.savechanges.message"),
					iconResId = R.drawable.ic_warning_hi_light_theme,
					actionTag1 = "SAVE_CONTACT_CHANGES_BACK",
					actionTag2 = "CLOSE_CONTACTS_NO_SAVE_BACK",
					showAction1 = true,
					showAction2 = true,
					action1Message = stringRes.getValueOrKey("cloud.etransfer.eTransfer.contact.savechanges.button"),
					action2Message = stringRes.getValueOrKey("cloud.etransfer.eTransfer.contact.cancel.button")
				)
			)
			contactChangesAsked = true
			return
		}
		// Cleared on every pass past the prompt, so the next contacts visit asks again.
		contactChangesAsked = false
		// With one step or none left, the whole screen closes and the list is left as it is.
		if (fragmentStepList.size <= 1) {
			closeCloudActivity()
			return
		}
		fragmentStepList.removeAt(fragmentStepList.size - 1)
		// last is non-null here, because the list had at least two entries.
		removeFragmentStep.value = Event(last!!)
		// Leaving contacts republishes the cards from msisdnNameList, so names edited there show
		// on the earlier step.
		if (last is CloudContactsFragment) _msisdnCardList.value = msisdnNameList.toList()
	}

	val removeFragmentStep = MutableLiveData<Event<Fragment>>()

	fun closeCloudActivity() {
		closeCloud.value = Event(Unit)
	}

	fun trackCancelTransfer() = analyticsUseCase.trackCloudTransferCancelled()

	fun trackSuccessTransfer() = analyticsUseCase.trackCloudTransferSuccess()

	fun trackFailureTransfer() = analyticsUseCase.trackCloudTransferFailure()

	private fun addStep(fragment: Fragment) {
		// The list is updated before the event, so observers of addFragmentStep already find the
		// new step in it.
		fragmentStepList.add(fragment)
		addFragmentStep.value = Event(fragment)
	}

	override fun onCleared() {
		// Cancels every coroutine launched in uiScope, including pending name lookups and saves.
		job.cancel()
		super.onCleared()
	}

	/**
	 * Immutable; change it only through copy, then push the result to viewState.
	 */
	data class ViewState(
		val showInfo: Boolean = false,
		val transferButton: Boolean = false,
		val errorLogoVisible: Boolean = false,
		val errorMessage: String? = null,
		val showEnterpriseOption: Boolean = false,
		val contactsAreaState: ContactsAreaState? = null,
		val contactsErrorMessage: String? = null,
		val historyState: HistoryState? = null,
		val historyUpdateTime: Long = 0L,
		val historyErrorMessage: String? = null
	)

	enum class ContactsAreaState {
		LOADING,
		ERROR,
		UNKNOWN_CONTACTS,
		ENTERPRISE_CONTACTS,
		CONSUMER_CONTACTS
	}

	/**
	 * loadMoreHistory also reports SHOWING_ALL_HISTORY for an empty history.
	 */
	enum class HistoryState {
		SHOWING_WITH_MORE_HISTORY,
		SHOWING_ALL_HISTORY,
		NO_HISTORY,
		ERROR_HISTORY
	}

	companion object {
		/**
		 * The number of rows each loadMoreHistory call adds.
		 */
		const val HISTORY_PAGE = 5
	}
}
