/*
 * Drives the cloud transfer screens. It tracks which of four sections is shown and publishes a new
 * fragment for each switch. Request methods raise isLoading, then launch a block on uiScope
 * (Dispatchers.Main) for eligibility, buckets, target numbers, history and one-time or recurring
 * transfers. Results come back through LiveData, most of it wrapped in Event. The feedback
 * builders publish an overlay and clear the loading flag. Member names go to private shared
 * preferences and member photos to JPEG files in filesDir, both keyed by the logged-in user's
 * msisdn plus the member msisdn. The _msisdns list is shared state: several methods read it to
 * find a target's plan name.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudRecurringTransferRequest
import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferRequest
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType
import qa.vodafone.myvodafone.data.models.CloudTransferTargetMsisdn
import qa.vodafone.myvodafone.data.models.CloudTransferUserType
import qa.vodafone.myvodafone.data.models.OneTimeTransfer
import qa.vodafone.myvodafone.data.models.OneTimeTransferRequestData
import qa.vodafone.myvodafone.data.models.RecurringTransfer
import qa.vodafone.myvodafone.data.models.RecurringTransferBucket
import qa.vodafone.myvodafone.data.models.SubscriptionBucket
import app.network3.ServiceLocator
import app.data.repository.CloudTransferRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import qa.vodafone.myvodafone.domain.entity.CloudTransferTransferType
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import qa.vodafone.myvodafone.domain.entity.SegmentType
import app.domain.usecase.AnalyticsUseCase
import qa.vodafone.myvodafone.domain.usecase.CloudTransferUseCase
import app.domain.usecase.SessionUseCase
import qa.vodafone.myvodafone.presentation.cloud.transfer.fragments.CloudTransferFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.fragments.CloudTransferHistoryFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.fragments.CloudTransferMemberListFragment
import qa.vodafone.myvodafone.presentation.components.LastUpdateComponent.ContentState
import app.feedback.FeedbackParameters
import app.util.AppConfig as AppConfigHolder
import app.util.Event
import app.util.ImageUtilsKt.bitmapToString
import app.core.strings.empty
import app.core.strings.getValueOrKey

/**
 * Class CloudTransferViewModel : ViewModel for all cloud transfer
 */
class CloudTransferViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * context
     */
    private val context = application

    /**
     * List<String> sectionList
     */
    private val sectionList = listOf(ONE_TIME_SECTION, RECURRING_SECTION, HISTORY_SECTION, MEMBERS_SECTION)

    /**
     * Int currentSectionPos
     */
    var currentSectionPos: Int = 0

    /**
     * coroutine jobComputing SupervisorJob()
     */
    private val jobComputing = SupervisorJob()

    /**
     * coroutine uiScope CoroutineScope(Dispatchers.Main + jobComputing)
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + jobComputing)

    /**
     * coroutine computingScope CoroutineScope(Dispatchers.IO + jobComputing)
     */
    private val computingScope = CoroutineScope(Dispatchers.IO + jobComputing)

    /**
     * Access to the Network
     */
    internal val cloudUseCase = CloudTransferUseCase(CloudTransferRepositoryImpl.getInstance(ServiceLocator.getClient()))

    /**
     * Access to the Network
     */
    private val sessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())

    /**
     * Singleton user (User)
     *
     * @return return user
     */
    internal val user = sessionUseCase.getUserInfo().getValue()

    /**
     * Localized strings from the app config
     */
    internal val stringRes = AppConfigHolder.getStrings()

    /**
     * Current Fragment to View
     */
    private val _currentFragment = MutableLiveData<Event<Fragment?>>()
    /**
     * Each fragment is wrapped in Event so it is handled once, even after an observer
     * re-subscribes. _currentFragment is private, and selectSection is its only writer here.
     */
    val currentFragment: LiveData<Event<Fragment?>> get() = _currentFragment

    /**
     * Current Section Type
     */
    private val _currentSectionType = MutableLiveData<String?>()
    /**
     * Holds one of the section constants and is set only by selectSection. Because
     * currentSectionPos starts at 0, it stays null until a section other than position 0 is
     * selected.
     */
    val currentSectionType: LiveData<String?> get() = _currentSectionType

    /**
     * Master Account ID
     */
    internal lateinit var masId: String

    /**
     * Donor Account Number
     */
    internal lateinit var donorAccountNumber: String

    /**
     * Date format for the bill cycle date
     */
    private lateinit var expireDateFormatFullMonth: SimpleDateFormat

    /**
     * Store all History from BE
     */
    data class HistoryData(val historyRecurring: List<CloudTransferHistory>, val historyOneTime: List<CloudTransferHistory>, val isError: Boolean)

    /**
     * History
     */
    internal var history: HistoryData? = null

    /**
     * Last update time
     */
    private var _lastUpdateTime = ContentState()
    /**
     * Every event carries the same _lastUpdateTime instance. showAndUpdateLastUpdate mutates that
     * instance before wrapping it, so earlier events point to the updated object.
     */
    val lastUpdateTime = MutableLiveData<Event<ContentState?>>()

    /**
     * Feedback overlay to show
     */
    val sendFeedback: MutableLiveData<Event<FeedbackParameters>> by lazy(CloudTransferViewModelSendFeedbackClosure2)

    /**
     * Feedback parameters
     */
    private val _feedbackParameters = MutableLiveData<Event<FeedbackParameters?>>()
    val feedBackParameters: LiveData<Event<FeedbackParameters?>> get() = _feedbackParameters

    /**
     * is loading add loadingBar
     */
    val isLoading: MutableLiveData<Event<Boolean>> by lazy(CloudTransferViewModelIsLoadingClosure2)

    /**
     * no history
     */
    val setupEmptyList: MutableLiveData<Event<Unit>> by lazy(CloudTransferViewModelSetupEmptyListClosure2)

    /**
     * Error on the history
     */
    val historyError: MutableLiveData<Event<Unit>> by lazy(CloudTransferViewModelHistoryErrorClosure2)

    /**
     * Analytics useCase
     */
    internal val analytics = AnalyticsUseCase.getInstance(SessionRepositoryImpl.getInstance())

    /**
     * data to show
     */
    val setUpMonthWithData: MutableLiveData<Event<List<CloudTransferHistory>>> by lazy(CloudTransferViewModelSetUpMonthWithDataClosure2)

    /**
     * UI type for the user
     */
    val setupUIType: MutableLiveData<CloudTransferUserType> by lazy(CloudTransferViewModelSetupUITypeClosure2)

    /**
     * Cloud transfer user type
     */
    var userType = CloudTransferType.UNKNOWN


    /**
     * user buckets
     */
    internal val _userBuckets = MutableLiveData<List<SubscriptionBucket>>()
    /**
     * These bucket lists are not wrapped in Event. A new observer therefore receives the latest
     * list again on subscribing.
     */
    val userBuckets: LiveData<List<SubscriptionBucket>> get() = _userBuckets

    /**
     * recurring buckets
     */
    internal val _recurringBuckets = MutableLiveData<List<RecurringTransferBucket>>()
    val recurringBuckets: LiveData<List<RecurringTransferBucket>> get() = _recurringBuckets

    /**
     * MSISDN for transfers
     */
    internal val _memberToTransfer = MutableLiveData<Event<Pair<String, List<SubscriptionBucket>>>>()
    /**
     * Pairs a member msisdn with that member's buckets. Wrapping the pair in Event means each pair
     * is consumed once.
     */
    val memberToTransfer: LiveData<Event<Pair<String, List<SubscriptionBucket>>>> get() = _memberToTransfer

    /**
     * MSISDN for recurring transfers
     */
    internal val _memberForRecurringTransfer = MutableLiveData<Event<Pair<String, List<RecurringTransferBucket>>>>()
    val memberForRecurringTransfer: LiveData<Event<Pair<String, List<RecurringTransferBucket>>>> get() = _memberForRecurringTransfer

    /**
     * Select member buckets
     */
    internal val _selectedMemberBuckets = MutableLiveData<List<SubscriptionBucket>?>()
    val selectedMemberBuckets: LiveData<List<SubscriptionBucket>?> get() = _selectedMemberBuckets

    /**
     * Target MSISDNs
     */
    internal val _msisdns = MutableLiveData<Event<List<CloudTransferTargetMsisdn>>>()
    /**
     * The bucket and transfer methods read this list back with peekContent to find a target's
     * planName. Those lookups return null until the list holds a value.
     */
    val msisdns: LiveData<Event<List<CloudTransferTargetMsisdn>>> get() = _msisdns

    /**
     * User msisdn @return User.msisdn
     */
    val msisdn = user?.msisdn

    /**
     * User user bill cycle
     */
    var billCycle = String.empty()

    /**
     * User user plan name
     */
    val planName = user?.planName

    /**
     * init
     */
    init {
        // checkEligibility only launches on Dispatchers.Main, so its block runs after construction
        // finishes. The two calls below run synchronously inside the constructor.
        checkEligibility()
        showAndUpdateLastUpdate()
        // Billing info is read once here. If its value is absent at construction, billCycle stays
        // empty.
        getBillCycleDate()
    }


    /**
     * Gets the fragment for position.
     *
     * @param position the position
     * @return the fragment for position
     */
    fun getFragmentForPosition(position: Int): Fragment? {
        // Positions follow sectionList order: 0 one-time, 1 recurring, 2 history, 3 members. Each
        // call builds a new fragment instance, and any other position gives null.
        return when (position) {
            0 -> CloudTransferFragment.newInstance(OneTimeTransfer())
            1 -> CloudTransferFragment.newInstance(RecurringTransfer())
            2 -> CloudTransferHistoryFragment()
            3 -> CloudTransferMemberListFragment()
            else -> null
        }
    }

    /**
     * set History Section type
     * @param historyType - section type
     */
    fun setHistoryList(historyType: String) {
        // The loading flag is raised first. Every exit below emits only setupEmptyList or
        // setUpMonthWithData, and no branch sets the flag back to false.
        isLoading(true)
        // The literals equal ONE_TIME_SECTION and RECURRING_SECTION. The local history shadows the
        // property. While the property is still null (no history fetched), the result is null and
        // the empty-list path runs.
        val history = when (historyType) {
            "ONE_TIME_SECTION" -> history?.historyOneTime
            "RECURRING_SECTION" -> history?.historyRecurring
            else -> {
                // Any other type, for example HISTORY_SECTION, posts the empty-list event
                // asynchronously through postValue and returns early.
                setupEmptyList.postValue(Event(Unit))
                return
            }
        }

        // A null list (nothing fetched) and an empty list are both treated as no data.
        if (history.isNullOrEmpty()) {
            setupEmptyList.value = Event(Unit)
        } else {
            setUpMonthWithData.value = Event(history)
        }
    }

    /**
     * Is Loading view
     * @param loading - `boolean` value is isLoading
     */
    fun isLoading(loading: Boolean) {
        // setValue is used here, so this must run on the main thread. The request methods use
        // postValue instead.
        isLoading.value = Event(loading)
    }

    /**
     * Select the start section
     * @param position - `Int` position
     */
    fun selectSection(position: Int) {
        // Re-selecting the current position does nothing. Because currentSectionPos starts at 0, a
        // first selection of 0 emits nothing. position must be 0 to 3, because
        // sectionList[position] throws for any other index.
        if (currentSectionPos == position) return
        currentSectionPos = position
        _currentSectionType.value = sectionList[currentSectionPos]
        // The fragment is chosen from the section constant, not the raw index, so sectionList
        // defines the order. For example, position 2 gives HISTORY_SECTION and a new
        // CloudTransferHistoryFragment.
        val fragment = when (sectionList[position]) {
            ONE_TIME_SECTION -> CloudTransferFragment.newInstance(OneTimeTransfer())
            RECURRING_SECTION -> CloudTransferFragment.newInstance(RecurringTransfer())
            MEMBERS_SECTION -> CloudTransferMemberListFragment()
            HISTORY_SECTION -> CloudTransferHistoryFragment()
            else -> null
        }
        fragment?.let {
            _currentFragment.value = Event(it)
        }
    }

    /**
     * Show and update LastUpdate
     */
    private fun showAndUpdateLastUpdate() {
        // Reuses the one ContentState object: it is unhidden if hidden, stamped with the current
        // time in epoch milliseconds, then published.
        if (_lastUpdateTime.hidden) _lastUpdateTime.hidden = false
        val now = Calendar.getInstance()
        _lastUpdateTime.lastUpdatedDate = now.timeInMillis
        lastUpdateTime.value = Event(_lastUpdateTime)
    }

    /**
     * Check Eligibility
     */
    private fun checkEligibility() {
        // The eligibility work runs in the launched block. uiScope is bound to jobComputing, so
        // that work stops when the ViewModel is cleared.
        uiScope.launch(block = CloudTransferViewModelCheckEligibilityClosure(this))
    }

    /**
     * Get User BillCycle Date
     */
    private fun getBillCycleDate() {
        // Formats a day plus a short month name in the app's language, for example "5 Mar". Using
        // UTC keeps the day from shifting with the device time zone.
        expireDateFormatFullMonth = SimpleDateFormat("d MMM", Locale(MyVodafoneApp.getLanguage()))
        expireDateFormatFullMonth.timeZone = TimeZone.getTimeZone("UTC")
        sessionUseCase.getUserBillingInfo().value?.let {
            // The number is passed as a Double, which SimpleDateFormat.format treats as
            // milliseconds since the epoch. In an English locale, 0 gives "1 Jan". If the billing
            // info or its date is null, billCycle stays empty.
            it.billCycleDate?.let { num ->
                billCycle = expireDateFormatFullMonth.format(num.toDouble())
            }
        }
    }

    /**
     * Get Buckets for transfer
     * @param targetMsisdn
     * @param targetPlan
     * */
    internal fun getTransferBuckets(targetMsisdn: String? = null, targetPlan: String?) {
        // postValue lets this be called from any thread, and observers receive the update on the
        // main thread.
        isLoading.postValue(Event(true))

        val targetMsisdnF = when {
            // Strips the three-character MSISDN_PREFIX, so "97412345678" becomes "12345678". A
            // null msisdn is checked as empty and passed on as null.
            targetMsisdn.orEmpty().startsWith(MSISDN_PREFIX) -> targetMsisdn?.substring(3)
            else -> targetMsisdn
        }

        // Only the stripped number and the plan reach the block. Unlike
        // getTransferBucketsForTransfer, the original form is not passed.
        uiScope.launch(block = CloudTransferViewModelGetTransferBucketsClosure(this, targetMsisdnF, targetPlan))
    }


    /**
     * Get Recurring Buckets for transfer
     * @param targetMsisdn
     * @param getBucketsForMember  - boolean true for getting recurring buckets for the selected Member
     * */
    fun getRecurringTransferBuckets(targetMsisdn: String? = null, getBucketsForMember: Boolean = false) {

        isLoading.postValue(Event(true))

        // The plan lookup runs only for member requests. It uses the unstripped number with
        // contains, so a stored "97412345678" matches "12345678". A null targetMsisdn becomes "",
        // which every msisdn contains, so the first entry's plan is taken.
        val targetPlan = if (getBucketsForMember) {
            _msisdns.value?.peekContent()?.find { it.msisdn.contains(targetMsisdn.orEmpty()) }?.planName
        } else null

        val targetMsisdnF = when {
            targetMsisdn.orEmpty().startsWith(MSISDN_PREFIX) -> targetMsisdn?.substring(3)
            else -> targetMsisdn
        }

        // The block receives the stripped number, the plan, the member flag and the original
        // number.
        uiScope.launch(block = CloudTransferViewModelGetRecurringTransferBucketsClosure(this, targetMsisdnF, targetPlan, getBucketsForMember, targetMsisdn))
    }

    /**
     * @param errorMessage - message from BE
     * Show Feedback overlay
     */
    internal fun showFeedbackGenericError(errorMessage: String?) {
        // A non-empty errorMessage is itself looked up as a key in stringRes, so the message
        // decides which localized description appears. A null or empty message falls back to
        // "general.error_info".
        val feedbackParameters = FeedbackParameters(
                title = getValueOrKey(stringRes, "failure.overlay.error.title"),
                description = if (errorMessage.isNullOrEmpty()) getValueOrKey(stringRes, "general.error_info") else getValueOrKey(stringRes, errorMessage),
                image = R.drawable.ic_warning_hi_light_theme,
                dialogId = CLOUD_NOT_ELIGIBLE,
                cancellable = true,
                showPositiveButton = true,
                positiveBtnText = getValueOrKey(stringRes, "overlay.message.close"),
                onPositiveClick = CLOUD_NOT_ELIGIBLE
        )
        // Like the other feedback builders, this uses setValue and must run on the main thread. It
        // also clears the loading flag the request methods raised.
        sendFeedback.value = Event(feedbackParameters)
        isLoading.value = Event(false)
    }

    /**
     * Send feedback
     */
    private fun showMemberChangeProfileFailureFeedback() {
        // saveBitmap calls this when writing a photo fails. Its single button routes to
        // CLOUD_TRANSFER_CANCEL.
        val feedbackParameters = FeedbackParameters(
                title = getValueOrKey(stringRes, "cloud2.members.changes.saved.error.title"),
                description = getValueOrKey(stringRes, "cloud2.members.changes.saved.error.subtitle"),
                image = R.drawable.ic_warning_hi_light_theme,
                dialogId = MEMBER_PROFILE_CHANGE_FAILURE,
                cancellable = true,
                showPositiveButton = true,
                positiveBtnText = getValueOrKey(stringRes, "cloud2.members.changes.saved.error.button"),
                onPositiveClick = CLOUD_TRANSFER_CANCEL,
                setPositiveBtnBg = R.drawable.mva_btn_gray_re
        )
        sendFeedback.value = Event(feedbackParameters)
        isLoading.value = Event(false)
    }

    /**
     * Send feedback Recurring success
     */
    internal fun showRecurringTransferSuccessFeedback() {
        // Shows two buttons in the three-text overlay layout: the positive one routes to
        // CLOUD_TRANSFER_CANCEL and the negative one to "SUCCESS_TRANSFER". It reuses the
        // MEMBER_PROFILE_CHANGE_SUCCESS dialog id.
        val feedbackParameters = FeedbackParameters(
                title = getValueOrKey(stringRes, "cloud2.transfer.monthly.done.title"),
                description = getValueOrKey(stringRes, "cloud2.transfer.monthly.done.subtitle"),
                image = R.drawable.ic_tick_hifi_red,
                dialogId = MEMBER_PROFILE_CHANGE_SUCCESS,
                cancellable = true,
                showPositiveButton = true,
                positiveBtnText = getValueOrKey(stringRes, "cloud2.transfer.monthly.done.button1"),
                showNegativeButton = true,
                negativeBtnText = getValueOrKey(stringRes, "cloud2.transfer.monthly.done.button2"),
                onPositiveClick = CLOUD_TRANSFER_CANCEL,
                onNegativeClick = "SUCCESS_TRANSFER",
                setPositiveBtnBg = R.drawable.mva_btn_gray_re,
                setNegativeBtnBg = R.drawable.mva_btn_red_re,
                layoutId = R.layout.fragment_feed_back_three_text_overlay
        )
        sendFeedback.value = Event(feedbackParameters)
        isLoading.value = Event(false)
    }


    /**
     * Store member name
     * @param msisdn
     */
    private fun storeMemberName(msisdn: String, name: String) {
        // Names live in the private CLOUD_TRANSFER_MEMBER_SHARED_PREFERENCES file. Each key is the
        // owner msisdn followed by the member msisdn, as built by saveMemberName.
        context.getSharedPreferences(CLOUD_TRANSFER_MEMBER_SHARED_PREFERENCES, Context.MODE_PRIVATE)?.let {
            val editor = it.edit()
            editor.putString(msisdn, name)
            // commit writes to disk synchronously. saveMemberName runs this on computingScope, off
            // the main thread.
            editor.commit()
        }
    }

    private var _closeKeyBoardFromAdapter = MutableLiveData<Event<Unit>>()
    val closeKeyBoardFromAdapter: LiveData<Event<Unit>> get() = _closeKeyBoardFromAdapter

    /**
     * Call to close keyBoard from adapter
     */
    fun closeKeyBoard() {
        // Emits a one-shot Event that tells observers to close the keyboard. setValue requires the
        // main thread.
        _closeKeyBoardFromAdapter.value = Event(Unit)
    }

    /**
     * Create a recurring transfer
     * @param source
     * @param target
     * @param productType
     */
    fun createRecurringTransfer(source: RecurringTransferBucket, target: List<RecurringTransferBucket>, productType: CloudTransferProductType) {
        isLoading.postValue(Event(true))

        // The source bucket and all target buckets go out as one request. productType is passed to
        // the block separately.
        val requestData = CloudRecurringTransferRequest(
                source = source,
                targets = target
        )

        uiScope.launch(block = CloudTransferViewModelCreateRecurringTransferClosure(this, requestData, productType))
    }

    /**
     * Get the cloud transfer history
     * @param numberOfDays
     */
    fun getCloudTransferHistory(numberOfDays: Int? = null) {
        isLoading.postValue(Event(true))

        // A null numberOfDays is handed to the block unchanged.
        uiScope.launch(block = CloudTransferViewModelGetCloudTransferHistoryClosure(this, numberOfDays))
    }

    /**
     * @param amount - `String` amount to transfer with unit type
     * @param screenType - `CloudTransferScreenType` get the type of the transfer
     *  Show Feedback overlay - save or cancel
     */
    fun showCloudTransferConfirmationFeedback(amount: String = "", screenType: CloudTransferScreenType) {
        // The one-time text uses both the amount and the type label, while the recurring text uses
        // only the label, so amount has no effect for RecurringTransfer.
        val description = when (screenType) {
            is OneTimeTransfer -> {
                val transferType = getValueOrKey(stringRes, "cloud2.transfer.onetime")
                getValueOrKey(stringRes, "cloud2.transfer.onetime.warning", amount, transferType)
            }
            is RecurringTransfer -> {
                val transferType = getValueOrKey(stringRes, "cloud2.transfer.recurring")
                getValueOrKey(stringRes, "cloud2.transfer.recurring.warning", transferType)
            }
        }

        // The title is empty, and both buttons route to CLOUD_TRANSFER_CANCEL. The dialog id
        // CLOUD_TRANSFER_CONFIRMATION has the value "RECURRING_TRANSFER_CONFIRMATION" for both
        // transfer kinds.
        val feedbackParameters = FeedbackParameters(
                title = String.empty(),
                description = description,
                image = R.drawable.ic_warning_hi_light_theme,
                dialogId = CLOUD_TRANSFER_CONFIRMATION,
                cancellable = true,
                showPositiveButton = true,
                showNegativeButton = true,
                positiveBtnText = getValueOrKey(stringRes, "cloud2.transfer.warning.button1"),
                negativeBtnText = getValueOrKey(stringRes, "cloud2.transfer.warning.button2"),
                onPositiveClick = CLOUD_TRANSFER_CANCEL,
                onNegativeClick = CLOUD_TRANSFER_CANCEL,
                setPositiveBtnBg = R.drawable.btn_white_border_selector,
                setNegativeBtnBg = R.drawable.mva_btn_transparent_wb_re,
                layoutId = R.layout.fragment_feed_back_cloud_red_overlay_no_shadow
        )
        sendFeedback.value = Event(feedbackParameters)
        isLoading.value = Event(false)
    }

    /**
     * Send feedback
     */
    fun showMemberChangeProfileSuccessFeedback() {
        // Success counterpart of showMemberChangeProfileFailureFeedback, with one button routing
        // to CLOUD_TRANSFER_CANCEL.
        val feedbackParameters = FeedbackParameters(
                title = getValueOrKey(stringRes, "cloud2.members.changes.saved.success.title"),
                description = getValueOrKey(stringRes, "cloud2.members.changes.saved.success.subtitle"),
                image = R.drawable.ic_tick_hifi_red,
                dialogId = MEMBER_PROFILE_CHANGE_SUCCESS,
                cancellable = true,
                showPositiveButton = true,
                positiveBtnText = getValueOrKey(stringRes, "cloud2.members.changes.saved.success.button"),
                onPositiveClick = CLOUD_TRANSFER_CANCEL,
                setPositiveBtnBg = R.drawable.mva_btn_gray_re
        )
        sendFeedback.value = Event(feedbackParameters)
        isLoading.value = Event(false)
    }

    /**
     * Save the member name for the msisdn
     * @param msisdn of the member
     */
    fun saveMemberName(msisdn: String, name: String) {
        computingScope.launch {
            // With user msisdn "111" and member "222", the key is "111222". If there is no user,
            // the key is just the member msisdn. The user is read once, when the ViewModel is
            // constructed.
            storeMemberName("${user?.msisdn.orEmpty()}$msisdn", name)
        }
    }

    /**
     * Call to get the member name associated with msisdn
     * @param msisdn of the member
     */
    fun getNameForMember(msisdn: String): String {
        // Reads the same key that saveMemberName writes. A save still running on computingScope
        // may not be visible yet. An unknown member gives "".
        val sharedPrefsForNames = context.getSharedPreferences(CLOUD_TRANSFER_MEMBER_SHARED_PREFERENCES, Context.MODE_PRIVATE)?.getString("${user?.msisdn.orEmpty()}${msisdn}", null)
        return sharedPrefsForNames.orEmpty()
    }


    /**
     * Call to getTargetMSISDNs
     *
     */
    fun getTargetMSISDNs() {
        isLoading.postValue(Event(true))

        // getTransferBucketsForSelectedMember, getTransferBucketsForTransfer, makeOneTimeTransfer
        // and member lookups in getRecurringTransferBuckets all read _msisdns for plan names, so
        // they find none until it holds a list.
        uiScope.launch(block = CloudTransferViewModelGetTargetMSISDNsClosure(this))
    }


    /**
     * Get Buckets for the selected member
     * @param targetMsisdn
     * */
    fun getTransferBucketsForSelectedMember(targetMsisdn: String) {
        isLoading.postValue(Event(true))

        // Uses the same contains lookup as getRecurringTransferBuckets, with the unstripped number
        // and before stripping.
        val targetPlan = _msisdns.value?.peekContent()?.find { it.msisdn.contains(targetMsisdn) }?.planName

        val targetMsisdnF = when {
            // targetMsisdn is non-null here, so substring(3) needs no safe call.
            targetMsisdn.startsWith(MSISDN_PREFIX) -> targetMsisdn.substring(3)
            else -> targetMsisdn
        }
        // Only the stripped number and the plan reach the block.
        uiScope.launch(block = CloudTransferViewModelGetTransferBucketsForSelectedMemberClosure(this, targetMsisdnF, targetPlan))
    }


    /**
     * Get Buckets for transfer
     * @param targetMsisdn
     * */
    fun getTransferBucketsForTransfer(targetMsisdn: String) {
        isLoading.postValue(Event(true))

        val targetPlan = _msisdns.value?.peekContent()?.find { it.msisdn.contains(targetMsisdn) }?.planName

        val targetMsisdnF = when {
            targetMsisdn.startsWith(MSISDN_PREFIX) -> targetMsisdn.substring(3)
            else -> targetMsisdn
        }
        // The original targetMsisdn is passed alongside the stripped one.
        uiScope.launch(block = CloudTransferViewModelGetTransferBucketsForTransferClosure(this, targetMsisdnF, targetPlan, targetMsisdn))
    }

    /**
     * Make a one time transfer
     * @param requestData
     * @param productType
     * */
    fun makeOneTimeTransfer(requestData: OneTimeTransferRequestData, productType: CloudTransferProductType) {
        isLoading.postValue(Event(true))

        // The plan is looked up with the request's targetMsisdn as given. The request below also
        // carries that same unstripped number.
        val targetPlan = _msisdns.value?.peekContent()?.find { it.msisdn.contains(requestData.targetMsisdn) }?.planName

        // CONSUMER maps to TRANSFER, and ENTERPRISE or VBS to ENTERPRISE_TRANSFER. Any other
        // segment, including a null user, maps to UNKNOWN.
        val cloudTransferType = when (user?.segmentType) {
            SegmentType.CONSUMER -> CloudTransferType.TRANSFER
            in listOf(SegmentType.ENTERPRISE, SegmentType.VBS) -> CloudTransferType.ENTERPRISE_TRANSFER
            else -> CloudTransferType.UNKNOWN
        }

        // Only TRANSFER produces a TRANSFER request; ENTERPRISE_TRANSFER and UNKNOWN both become
        // ENT_TRANSFER. masId and donorAccountNumber are lateinit and must be assigned before this
        // call, or reading them throws UninitializedPropertyAccessException.
        val transferRequest = CloudTransferRequest(
                amount = requestData.amount,
                beUnitType = requestData.unitType.name,
                donorAccNum = donorAccountNumber,
                donorBucketId = requestData.bucketId,
                masId = masId,
                recipientPlanName = targetPlan,
                targetMsisdn = requestData.targetMsisdn,
                receiverProductId = requestData.bucketProductId,
                transferType = if (cloudTransferType == CloudTransferType.TRANSFER) CloudTransferTransferType.TRANSFER else CloudTransferTransferType.ENT_TRANSFER
        )

        uiScope.launch(block = CloudTransferViewModelMakeOneTimeTransferClosure(this, transferRequest, productType))
    }

    /**
     * VM onCleared
     */
    override fun onCleared() {
        // uiScope and computingScope share jobComputing, so cancelling it stops pending blocks in
        // both scopes. As a SupervisorJob, it kept one child's failure from cancelling the others.
        jobComputing.cancel()
        super.onCleared()
    }


    /**
     * Retrieve the stored photo of the member as a string
     */
    fun retrievePhotoForMsisdn(msisdn: String): String {
        // The file name is the owner msisdn, "-", the member msisdn and ".jpg", for example
        // "111-222.jpg" in the app's private filesDir. saveBitmap uses the same scheme.
        val currentMsisdn = user?.msisdn.orEmpty() + "-" + msisdn + ".jpg"
        val filepath = context.filesDir
        val file = File(filepath, currentMsisdn)
        var string = ""
        if (file.exists()) {
            try {
                // Decode and conversion errors are caught and logged, leaving "", the same result
                // as when no file exists.
                val rawBitmap = BitmapFactory.decodeStream(FileInputStream(file))
                string = bitmapToString(rawBitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return string
    }

    /**
     * Save the member photo bitmap
     */
    fun saveBitmap(bitmap: Bitmap, memberMsisdn: String) {
        val filepath = context.filesDir
        val currentMsisdn = user?.msisdn.orEmpty() + "-" + memberMsisdn + ".jpg"

        // Any earlier photo for the same owner and member pair is overwritten.
        val dest = File(filepath, currentMsisdn)
        try {
            val out = FileOutputStream(dest)
            // Compresses as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        } catch (e: Exception) {
            // Any failure to open or write the file shows the member-change failure overlay. That
            // overlay uses setValue, so this call needs the main thread.
            showMemberChangeProfileFailureFeedback()
            e.printStackTrace()
        }
    }

    /**
     * The section constants are the entries of sectionList and are matched in selectSection.
     * MSISDN_PREFIX is three characters long, which matches the substring(3) calls.
     */
    companion object {

        /**
         * String ONE_TIME_SECTION sectionList index
         */
        const val ONE_TIME_SECTION = "ONE_TIME_SECTION"

        /**
         * String RECURRING_SECTION sectionList index
         */
        const val RECURRING_SECTION = "RECURRING_SECTION"

        /**
         * String HISTORY_SECTION sectionList index
         */
        const val HISTORY_SECTION = "HISTORY_SECTION"

        /**
         * String MEMBERS_SECTION sectionList index
         */
        const val MEMBERS_SECTION = "MEMBERS_SECTION"

        /**
         * String CLOUD_NOT_ELIGIBLE error
         */
        const val CLOUD_NOT_ELIGIBLE = "CLOUD_NOT_ELIGIBLE"

        /**
         * String CLOUD_TRANSFER_CONFIRMATION dialogId
         */
        const val CLOUD_TRANSFER_CONFIRMATION = "RECURRING_TRANSFER_CONFIRMATION"

        /**
         * String CLOUD_TRANSFER_CANCEL onPositiveClick && onNegativeClick click
         */
        const val CLOUD_TRANSFER_CANCEL = "CLOUD_TRANSFER_CANCEL"

        /**
         * String MEMBER_PROFILE_CHANGE_FAILURE  dialogId   to show Feedbackoverlay
         */
        const val MEMBER_PROFILE_CHANGE_FAILURE = "MEMBER_PROFILE_CHANGE_FAILURE"

        /**
         * String MEMBER_PROFILE_CHANGE_SUCCESS dialogId to show Feedbackoverlay
         */
        const val MEMBER_PROFILE_CHANGE_SUCCESS = "MEMBER_PROFILE_CHANGE_SUCCESS"

        /**
         * String CLOUD_TRANSFER_MEMBER_SHARED_PREFERENCES to access the name in the shared preferences
         */
        const val CLOUD_TRANSFER_MEMBER_SHARED_PREFERENCES = "CLOUD_TRANSFER_MEMBER_SHARED_PREFERENCES"

        /**
         * String MSISDN_PREFIX
         */
        const val MSISDN_PREFIX = "974"


    }
}
