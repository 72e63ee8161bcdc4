/*
 * Backs a two-tab history screen for prepaid users, with usage records on tab 0 and transaction
 * records on tab 1. On creation it checks the session user, closes the screen for anyone else, and
 * builds a warning card from the section states. setupViewModel gets a token when none is cached,
 * which leads to a notification request and then tab 0. selectSection swaps the fragment, and the
 * setup methods fetch each tab's first page once. Each fetch appends to a full list, and
 * applyFilters rebuilds the visible list from it before pushing the copied view states to their
 * LiveData, while a background loop reports the minutes since the last fetch every 15 seconds.
 */
package app.bill.history

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bill.history.adapter.CallTypeCategory
import app.bill.history.adapter.EventCategory
import app.data.repository.OagTokenRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.UsageTransactionRepositoryImpl
import app.domain.usecase.LanguageUseCase
import app.domain.usecase.OagTokenUseCase
import app.domain.usecase.SessionUseCase
import app.domain.usecase.UsageTransactionUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient.ServiceLocator
import app.network3.SessionManager
import app.util.AppConfig
import app.util.Event
import app.core.strings.empty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.oag.SendNotificationRequest
import qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse
import qa.vodafone.myvodafone.data.models.oag.UsageHistoryResponse
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionRequest
import qa.vodafone.myvodafone.domain.entity.EokSectionState
import qa.vodafone.myvodafone.domain.entity.EokSubSections
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class JalleMexViewModel : ViewModel() {
    /**
     * Shared parent Job of both scopes, so every coroutine launched from either scope is its
     * child.
     */
    private val job = Job()
    private val mainScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Used only for the minutes-ago loop; code run here must post LiveData values rather than set
     * them, because it runs off the main thread.
     */
    private val defaultScope = CoroutineScope(Dispatchers.Default + job)
    /**
     * Handle of the endless loop from setUpdateTimeJob, assigned at the end of init and cancelled
     * in onCleared.
     */
    private val updateTimeJob: Job
    /**
     * Set once the first page request for that tab has been launched, so each setup method fetches
     * only once; selectSection reapplies usage filters only after this flag is true.
     */
    private var usageSectionLoaded: Boolean = false
    private var transactionSectionLoaded: Boolean = false
    /**
     * Sort option per tab, 0 to 3, as read by applySortFilter; 0 is the default that the clear
     * methods restore, and it does not count as an active filter.
     */
    var usageSortFilter: Int = 0
    var transactionSortFilter: Int = 0
    /**
     * Day picked in the calendar, or null; for usage it limits the query to that single day, and
     * for transactions it replaces the month range.
     */
    var usageDateFilter: Calendar? = null
    var transactionDateFilter: Calendar? = null
    /**
     * Time of the last successful fetch per tab, read by setUpdatedTime; while it is null the
     * updated-time label is cleared.
     */
    private var usageLastUpdatedTime: Calendar? = null
    private var transactionLastUpdatedTime: Calendar? = null

    private val stringRes: Map<String, String> = AppConfig.getStringRes()
    private val languageUseCase = LanguageUseCase(SessionRepositoryImpl.getInstance(), null)
    private val accountUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())
    private val oagTokenUseCase =
        OagTokenUseCase(
            OagTokenRepositoryImpl.getInstance(ServiceLocator.instance.getOagTokenClient())
        )

    private val usageTransactionUseCase = UsageTransactionUseCase(
        UsageTransactionRepositoryImpl.getInstance(ServiceLocator.instance.getOagClient())
    )

    private val _currentFragment = MutableLiveData<Event<Fragment>>()
    private val _switchToTabPos = MutableLiveData<Event<Int>>()
    private val _closeActivity = MutableLiveData<Event<Unit>>()
    private val _sendErrorMessage = MutableLiveData<Event<FeedbackParameters>>()
    private val _hideKeyboard = MutableLiveData<Event<Unit>>()
    private val _msisdn = MutableLiveData<String>()
    private val _balance = MutableLiveData<Double>()
    private val _isLoading = MutableLiveData<Event<Boolean>>()
    private val _updatedTimeAgo = MutableLiveData<Event<Int>>()
    private val _clearUpdatedTime = MutableLiveData<Event<Unit>>()
    private val _visibleUsageHistoryList = MutableLiveData<List<UsageHistoryResponse>>()
    private val _visibleTransactionHistoryList =
        MutableLiveData<List<TransactionHistoryResponse>>()

    /**
     * The title and subtitle are string keys; checkEok replaces these defaults with keys that end
     * in the warning type.
     */
    data class RedCardViewState(
        val redCardVisibility: Int = View.GONE,
        val redCardTitleId: String = "Data almost used up",
        val redCardSubTitleId: String = "You look like youcould use more data. Would you like to upgrade your monthly plan?"
    )

    private var _redCardViewState = RedCardViewState()
    val redCardViewState = MutableLiveData<RedCardViewState>()

    /**
     * filterSelection flags the active filter kinds: 0 category, 1 non-default sort, 2 search, 3
     * date. copy() is shallow, so every copy of this state shares one map instance, and the map is
     * written in place. openFilter is -1 when no panel is open.
     */
    data class FilterViewState(
        val filterVisibility: Int = View.VISIBLE,
        val filterSelection: MutableMap<Int, Boolean> = linkedMapOf(),
        val sortFilterIsDate: Boolean = true,
        val openFilter: Int = -1
    )

    private var _filterViewState = FilterViewState()
    val filterViewState = MutableLiveData<FilterViewState>()

    data class UsageHistoryViewState(
        val isEmptyVisibility: Int = View.GONE,
        val emptyTextId: String = "history.usage.noinfo.message",
        val emptyImageId: Int = R.drawable.ic_data_color,
        val isUsingFilters: Boolean = false,
        val loadMoreVisibility: Int = View.GONE,
        val noMoreVisibility: Int = View.GONE
    )

    private var _usageHistoryViewState = UsageHistoryViewState()
    val usageHistoryViewState = MutableLiveData<UsageHistoryViewState>()

    /**
     * hasMore means the last page was full, currentMonth is the month the last request covered and
     * the one that paging moves back from, and the visibility fields are derived in applyFilters.
     */
    data class TransactionHistoryViewState(
        val isEmptyVisibility: Int = View.GONE,
        val emptyTextId: String = "history.transaction.noinfo.message",
        val emptyImageId: Int = R.drawable.ic_data_color,
        val isUsingFilters: Boolean = false,
        val hasMore: Boolean = false,
        val currentMonth: Calendar = Calendar.getInstance(),
        val loadMoreVisibility: Int = View.GONE,
        val loadMoreTextId: String = "history.loadmore.button",
        val noMoreVisibility: Int = View.GONE,
        val noMoreTextId: String = "history.transaction.no_records_for_month.message",
        val lastMonthEmpty: Int = -1
    )

    private var _transactionHistoryViewState = TransactionHistoryViewState()
    val transactionHistoryViewState = MutableLiveData<TransactionHistoryViewState>()

    /**
     * Read once and sent uppercased as the language code of the notification request.
     */
    private val appLanguage: String = languageUseCase.getAppLanguage()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Stays -1 until selectSection runs; 0 is usage and 1 is transactions, in sectionKeys order,
     * and most methods branch on this value.
     */
    private var selectedSection = -1
    private val sectionKeys = listOf("USAGE_SECTION", "TRANSACTIONS_SECTION")
    /**
     * Everything fetched for each tab across all pages; these lists are cleared only when a date
     * is picked.
     */
    private val usageHistory = ArrayList<UsageHistoryResponse>()
    private val transactionHistory = ArrayList<TransactionHistoryResponse>()
    /**
     * Filtered and sorted lists rebuilt from the full lists by applyFilters; the visible-list
     * LiveData is given these same list objects.
     */
    private var visibleUsageHistory: MutableList<UsageHistoryResponse> = ArrayList()
    private var visibleTransactionHistory: MutableList<TransactionHistoryResponse> = ArrayList()
    /**
     * Category checkboxes for usage, in the index order that applyOtherFilters reads; searchFilter
     * is a substring matched against the called number.
     */
    var selectFilter: MutableList<Boolean> = ArrayList()
    var searchFilter: String = String.empty()
    /**
     * Read once; a null user makes init close the screen, and request numbers then fall back to an
     * empty string.
     */
    private val user: User? = accountUseCase.userInfo.value

    val currentFragment: LiveData<Event<Fragment>>
        get() = _currentFragment

    val switchToTabPos: LiveData<Event<Int>>
        get() = _switchToTabPos

    val closeActivity: LiveData<Event<Unit>>
        get() = _closeActivity

    val sendErrorMessage: LiveData<Event<FeedbackParameters>>
        get() = _sendErrorMessage

    val hideKeyboard: LiveData<Event<Unit>>
        get() = _hideKeyboard

    val msisdn: LiveData<String>
        get() = _msisdn

    val balance: LiveData<Double>
        get() = _balance

    val isLoading: LiveData<Event<Boolean>>
        get() = _isLoading

    val updatedTimeAgo: LiveData<Event<Int>>
        get() = _updatedTimeAgo

    val clearUpdatedTime: LiveData<Event<Unit>>
        get() = _clearUpdatedTime

    val visibleUsageHistoryList: LiveData<List<UsageHistoryResponse>>
        get() = _visibleUsageHistoryList

    val visibleTransactionHistoryList: LiveData<List<TransactionHistoryResponse>>
        get() = _visibleTransactionHistoryList

    init {
        // Only prepaid users with a number keep the screen open; anyone else gets a close event
        // and no balance or red card.
        if ((user != null) && (user.userType == UserType.PREPAID) && user.msisdn.isNotEmpty()) {
            _msisdn.value = user.msisdn
            // The balance falls back to 0.0 when no dashboard or credit amount is cached.
            _balance.value = accountUseCase.dashboard.value?.creditBalance?.amount ?: 0.0
            checkEok()
        } else {
            _closeActivity.value = Event(Unit)
        }
        // The refresh loop is started in both branches.
        updateTimeJob = setUpdateTimeJob()
    }

    private fun checkEok() {
        val eokStates = accountUseCase.getEOKStates()
        // The card shows for any warning except outstanding balance and out-of-bundle. The suffix
        // below, however, is picked from all warnings, taking the first match in the order flex,
        // balance, data, calls. For example, warnings on DATA and FLEX give keys ending in flex.
        val showRedCard =
            eokStates.any { it.state == EokSectionState.SECTION_WARNING && it.subSection != EokSubSections.OUTSTANDING_BALANCE && it.subSection != EokSubSections.OUT_OF_BUNDLE }
        val redCardVisibility = if (showRedCard) View.VISIBLE else View.GONE
        val warningEokSubsections =
            eokStates.filter { eokItem -> eokItem.state == EokSectionState.SECTION_WARNING }
        val redCardTypeSuffix = when {
            warningEokSubsections.any { it.subSection == EokSubSections.FLEX } -> "flex"
            warningEokSubsections.any { it.subSection == EokSubSections.BALANCE } -> "balance"
            warningEokSubsections.any { it.subSection == EokSubSections.DATA } -> "data"
            warningEokSubsections.any { it.subSection == EokSubSections.CALLS } -> "calls"
            else -> String.empty()
        }
        _redCardViewState = _redCardViewState.copy(
            redCardVisibility = redCardVisibility,
            redCardTitleId = "history.redcard.title.$redCardTypeSuffix",
            redCardSubTitleId = "history.redcard.subtitle.$redCardTypeSuffix"
        )
        redCardViewState.value = _redCardViewState
    }

    /**
     * Runs until cancelled. setUpdatedTime posts its values, which is what lets this
     * Default-dispatcher loop call it.
     */
    private fun setUpdateTimeJob(): Job = defaultScope.launch {
        while (true) {
            setUpdatedTime()
            delay(15000)
        }
    }

    fun setupViewModel() {
        // With a cached token the first tab is selected at once; otherwise the tab switch waits
        // for the token and notification calls.
        if (SessionManager.getCurrentOagTokenValue().isEmpty()) {
            getOagToken()
        } else {
            setSectionPosition(0)
        }
    }

    private fun getOagToken() {
        _isLoading.value = Event(true)
        mainScope.launch {
            // On failure only the spinner is hidden and no tab is selected; on success the
            // notification request follows, and that request selects tab 0.
            oagTokenUseCase.getOagToken().fold({
                _isLoading.value = Event(false)
            }, {
                sendSmsAfterOagToken()
            })
        }
    }

    private fun setSectionPosition(position: Int) {
        // Only emits the tab position; the fragment itself is set by selectSection.
        _switchToTabPos.value = Event(position)
    }

    fun selectSection(position: Int) {
        // Out-of-range positions and re-selecting the current tab are ignored, so repeat clicks do
        // not recreate the fragment.
        if ((position < sectionKeys.size) && (selectedSection != position)) {
            val fragment = when (sectionKeys[position]) {
                "USAGE_SECTION" -> UsageHistoryFragment()
                "TRANSACTIONS_SECTION" -> TransactionHistoryFragment()
                else -> return
            }
            selectedSection = position
            _currentFragment.value = Event(fragment)
            // Filter 2 is the search input
            if (_filterViewState.openFilter == 2) {
                // Leaving a tab while the search box is open hides the keyboard.
                _hideKeyboard.value = Event(Unit)
            }

            // Usage filters are reapplied only once its first load has started; the transaction
            // tab always recomputes its state here.
            if ((selectedSection == 0 && usageSectionLoaded) || selectedSection == 1) {
                closeFilters()
                applyFilters()
            }
            // Refreshes the minutes-ago label for the new tab at once instead of waiting up to 15
            // seconds for the loop.
            setUpdatedTime()
        }
    }

    fun onClickOpenFilter(pos: Int) {
        // On the transaction tab, positions 0 and 2 (category and search) never open; clicking
        // them closes whatever panel is open.
        val transactionSearchSelected = (selectedSection == 1) && (pos == 0 || pos == 2)
        // Clicking the open panel again shuts it: with openFilter 1, a click on pos 1 gives -1.
        val nextPos = if ((pos != _filterViewState.openFilter) && !transactionSearchSelected) pos else -1

        if (_filterViewState.openFilter == 2) {
            _hideKeyboard.value = Event(Unit)
        }

        _filterViewState = _filterViewState.copy(openFilter = nextPos)
        filterViewState.value = _filterViewState
    }

    fun applyCalendarDateClick(calendarDay: Calendar?) {
        // Action to do if date is selected
        closeFilters()
        // The filters are closed and reapplied before the new date is stored, so this pass still
        // uses the previous date; the fetch's success path runs applyFilters again with the new
        // date.
        applyFilters()
        filterViewState.value = _filterViewState
        when (selectedSection) {
            0 -> {
                usageDateFilter = calendarDay
                // Picking a date drops search, categories and sort, and empties the cached list,
                // because the fetched results must replace it rather than be appended. A null day
                // fetches the latest records again.
                clearAllUsageFilters()
                usageHistory.clear()
                getUsageHistory(null, calendarDay)
            }

            1 -> {
                transactionDateFilter = calendarDay
                clearAllTransactionFilters()
                transactionHistory.clear()
                // Back to the defaults, with hasMore false and currentMonth set to now, so paging
                // restarts from the current month.
                _transactionHistoryViewState = TransactionHistoryViewState()
                transactionHistoryViewState.value = _transactionHistoryViewState
                if (calendarDay != null)
                    getTransactionHistory(ofDate = calendarDay)
                else
                    getTransactionHistory()
            }

            else -> {}
        }
    }

    fun applySortClick(pos: Int) {
        // Action to do if sorting applied or sort filter are clicked
        closeFilters()
        when (selectedSection) {
            0 -> usageSortFilter = pos
            1 -> transactionSortFilter = pos
            else -> {}
        }
        // Re-sorts from the full list through applyFilters rather than sorting only the visible
        // list.
        applyFilters()
    }


    private fun applySortFilter(option: Int, currentTab: Int) {
        // Apply sort filter to list
        if (currentTab == 0) {
            // Lists of zero or one item are left untouched, and an option outside 0 to 3 keeps the
            // fetch order.
            if (visibleUsageHistory.size > 1) {
                when (option) {
                    0 -> visibleUsageHistory.sortWith(UsageHistoryDateDescComparator())
                    1 -> visibleUsageHistory.sortWith(UsageHistoryDateAscComparator())
                    2 -> visibleUsageHistory.sortWith(UsageHistoryAmountDescComparator())
                    3 -> visibleUsageHistory.sortWith(UsageHistoryAmountAscComparator())
                }
            }
        } else if (currentTab == 1) {
            if (visibleTransactionHistory.size > 1) {
                when (option) {
                    0 -> visibleTransactionHistory.sortWith(TransactionDateDescComparator())
                    1 -> visibleTransactionHistory.sortWith(TransactionDateAscComparator())
                    2 -> visibleTransactionHistory.sortWith(TransactionFaceValueDescComparator())
                    3 -> visibleTransactionHistory.sortWith(TransactionFaceValueAscComparator())
                }
            }
        }
        // Flag 1 marks a non-default sort. Options 0 and 1 count as date sorts for the view, and 2
        // and 3 as amount sorts. The map is written in place, while sortFilterIsDate reaches the
        // view with the caller's later filterViewState update.
        _filterViewState.filterSelection[1] = option > 0
        val isDate = option < 2
        _filterViewState = _filterViewState.copy(sortFilterIsDate = isDate)
    }

    fun getUsageHistory(
        lastId: String? = null,
        ofDate: Calendar? = null
    ) {
        mainScope.launch {
            _isLoading.value = Event(true)
            // A picked day is sent as both the oldest date and the channel date, which limits the
            // query to that day; without a day both are null.
            val date: String? = ofDate?.let { dateFormat.format(it.time) }
            // Without a user the request goes out with an empty number.
            val number = user?.encryptedShortMsisdn ?: ""
            val request = UsageTransactionRequest(
                msisdn = number,
                pageSize = 20,
                lastRecordId = lastId,
                oldestDate = date,
                channelDate = date,
                connectionType = "Prepaid"
            )
            // A failure only hides the spinner, and the lists keep what they already had.
            usageTransactionUseCase.getUsageHistory(request).fold({ failure ->
                launch {
                    _isLoading.value = Event(false)
                }
            }, { usageTransactionResponse ->
                launch {
                    _isLoading.value = Event(false)
                    usageLastUpdatedTime = Calendar.getInstance()
                    val items = usageTransactionResponse.usageHistoryDataRecords.orEmpty()
                    // Pages are appended, so a fresh query must clear usageHistory first, as
                    // applyCalendarDateClick does.
                    usageHistory.addAll(items)
                    // A full page of 20 is taken to mean more may exist: 20 items show load-more,
                    // 19 hide it. The new visibility reaches the view when applyFilters publishes
                    // the usage state, which it does only while tab 0 is selected.
                    _usageHistoryViewState = _usageHistoryViewState.copy(
                        loadMoreVisibility = if (items.size >= 20) View.VISIBLE else View.GONE
                    )
                    applyFilters()
                    setUpdatedTime()
                }
            })
        }
    }

    fun getTransactionHistory(
        lastId: String? = null,
        ofMonth: Calendar = Calendar.getInstance(),
        ofDate: Calendar? = null
    ) {
        mainScope.launch {
            _isLoading.value = Event(true)
            //Get start and end dates
            val endDate =
                ofDate?.let { dateFormat.format(it.time) }
                    ?: dateFormat.format(getLastDayOfMonth(ofMonth).time)
            val startDate = ofDate?.let { dateFormat.format(it.time) }
                ?: (ofMonth.clone() as Calendar).apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                }.let { dateFormat.format(it.time) }

            val number = user?.encryptedShortMsisdn ?: ""
            val request = UsageTransactionRequest(
                msisdn = number,
                pageSize = 100,
                lastRecordId = lastId,
                oldestDate = startDate,
                channelDate = endDate,
                connectionType = "Prepaid"
            )
            usageTransactionUseCase.getTransactionHistory(request).fold({ failure ->
                launch {
                    _isLoading.value = Event(false)
                }
            }, { usageTransactionResponse ->
                launch {
                    _isLoading.value = Event(false)
                    transactionLastUpdatedTime = Calendar.getInstance()
                    val items = usageTransactionResponse.transactionHistoryDataRecords.orEmpty()
                    transactionHistory.addAll(items)
                    // hasMore is true only for a full page of 100 items. currentMonth keeps the
                    // very Calendar passed in, which onLoadMoreTransactionClick later shifts in
                    // place.
                    _transactionHistoryViewState = _transactionHistoryViewState.copy(
                        hasMore = items.size >= 100,
                        currentMonth = ofMonth
                    )
                    applyFilters()
                    setUpdatedTime()
                }
            })
        }
    }


    fun setRedCardVisibility(isVisible: Boolean) {
        val visibilityByte =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE
        // Changes only the visibility and keeps the texts chosen by checkEok.
        _redCardViewState = _redCardViewState.copy(redCardVisibility = visibilityByte)
        redCardViewState.value = _redCardViewState
    }


    private fun getLastDayOfMonth(ofMonth: Calendar): Calendar {
        // Cloned so that the caller's month is left unchanged.
        val calendar = ofMonth.clone() as Calendar
        val month = calendar.get(Calendar.MONTH)
        var year = calendar.get(Calendar.YEAR)
        // First day of the following month, then one day back
        val nextMonth = if (month == Calendar.DECEMBER) {
            year++
            Calendar.JANUARY
        } else {
            month + 1
        }
        calendar.set(year, nextMonth, 1)
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        return calendar
    }


    private fun isTransactionHistoryLastMonth(currentMonthCal: Calendar): Boolean {
        val now = Calendar.getInstance()
        val calYear = now.get(Calendar.YEAR)
        val calMonth = now.get(Calendar.MONTH)
        // Counts how many months back from now the shown month is, adding 12 when the year
        // differs. Now in March (2) with a shown month of October (9) last year gives 14 - 9 = 5,
        // so the result is true. Load-more for older months is no longer offered once this holds.
        val monthIndex =
            if (calYear != currentMonthCal.get(Calendar.YEAR))
                calMonth + 12
            else
                calMonth
        return monthIndex - currentMonthCal.get(Calendar.MONTH) >= 5
    }


    private fun applyOtherFilters(selectedFilters: List<Boolean>) {
        // Pads or cuts the checkbox list to exactly 10 entries, with missing ones false, so the
        // indexes below work for shorter lists.
        val emptyList = List(10) { selectedFilters.getOrNull(it) ?: false }
        // No ticked boxes means no category filter: the list stays whole and flag 0 is cleared.
        if (emptyList.none { it }) {
            _filterViewState.filterSelection[0] = false
            return
        }
        // An item stays when it matches any ticked box. Boxes 0 to 2 are SMS local, international
        // and roaming, and 3 to 5 are voice in the same order. Box 6 is data local, 7 data
        // roaming, 8 VAS of any call type, and 9 advance credit.
        val filteredList = visibleUsageHistory.filter { historyItem ->
            (emptyList[0] && historyItem.eventCategory == EventCategory.SMS.value && historyItem.callTypeCategory == CallTypeCategory.LOCAL.value) ||
                    (emptyList[1] && historyItem.eventCategory == EventCategory.SMS.value && historyItem.callTypeCategory == CallTypeCategory.INTERNATIONAL.value) ||
                    (emptyList[2] && historyItem.eventCategory == EventCategory.SMS.value && historyItem.callTypeCategory == CallTypeCategory.ROAMING.value) ||
                    (emptyList[3] && historyItem.eventCategory == EventCategory.VOICE.value && historyItem.callTypeCategory == CallTypeCategory.LOCAL.value) ||
                    (emptyList[4] && historyItem.eventCategory == EventCategory.VOICE.value && historyItem.callTypeCategory == CallTypeCategory.INTERNATIONAL.value) ||
                    (emptyList[5] && historyItem.eventCategory == EventCategory.VOICE.value && historyItem.callTypeCategory == CallTypeCategory.ROAMING.value) ||
                    (emptyList[6] && historyItem.eventCategory == EventCategory.DATA.value && historyItem.callTypeCategory == CallTypeCategory.LOCAL.value) ||
                    (emptyList[7] && historyItem.eventCategory == EventCategory.DATA.value && historyItem.callTypeCategory == CallTypeCategory.ROAMING.value) ||
                    (emptyList[8] && historyItem.eventCategory == EventCategory.VAS.value) ||
                    (emptyList[9] && historyItem.eventCategory == EventCategory.ADVANCE_CREDIT.value)
        }
        visibleUsageHistory.clear()
        visibleUsageHistory.addAll(filteredList)
        _filterViewState.filterSelection[0] = true
    }

    fun applySearchClick(searchString: String) {
        // Clearing the search closes the panel; a non-empty search keeps it open.
        if (searchString.isEmpty()) {
            closeFilters()
        }
        searchFilter = searchString
        applyFilters()
    }

    private fun applySearchFilter(searchInput: String) {
        val isUsingSearch = searchInput.isNotEmpty()
        if (isUsingSearch) {
            // Substring match on the called number; records with no number are dropped while a
            // search is active. Only usage is searched.
            val list = visibleUsageHistory.filter {
                (it.calledNo?.indexOf(searchInput) ?: -1) > -1
            }
            visibleUsageHistory.clear()
            visibleUsageHistory.addAll(list)
        }
        _filterViewState.filterSelection[2] = isUsingSearch
    }

    fun applySelectFilterClick(filterSelection: List<Boolean>) {
        closeFilters()
        // Copies the values, so later changes to the caller's list do not reach the filter.
        selectFilter.clear()
        selectFilter.addAll(filterSelection)
        applyFilters()
    }

    private fun clearAllUsageFilters() {
        searchFilter = String.empty()
        selectFilter.clear()
        usageSortFilter = 0
        resetVisibleUsageHistory()
        // Also publishes the now unfiltered list right away; setting the date filter is left to
        // the caller.
        _visibleUsageHistoryList.value = visibleUsageHistory
    }

    private fun clearAllTransactionFilters() {
        // The date filter is left alone here; transactions have no search or category filters to
        // clear.
        transactionSortFilter = 0
        resetVisibleTransactionHistory()
    }

    private fun resetVisibleTransactionHistory() {
        visibleTransactionHistory.clear()
        visibleTransactionHistory.addAll(transactionHistory)
    }

    private fun resetVisibleUsageHistory() {
        visibleUsageHistory.clear()
        visibleUsageHistory.addAll(usageHistory)
    }

    private fun sendSmsAfterOagToken() {
        mainScope.launch {
            // The receiver is a fixed prefix plus the session number. The id joins the encrypted
            // short number and the current time in millis, so repeated calls get distinct ids.
            val destination = "974" + (user?.msisdn ?: "")
            val referenceId =
                (user?.encryptedShortMsisdn ?: "") + "-" + Calendar.getInstance().timeInMillis
            // The timestamp field carries the toString() text of the current time.
            val body = Calendar.getInstance().time.toString()
            val request = SendNotificationRequest(
                sendNotification = SendNotificationRequest.SendNotification(
                    transactionId = referenceId,
                    receiverId = destination,
                    timestamp = body,
                    languageCode = appLanguage.uppercase(Locale.ENGLISH)
                )
            )

            // Either outcome selects tab 0, so the screen opens whether or not the notification
            // succeeded.
            usageTransactionUseCase.sendNotification(request).fold({ failure ->
                setSectionPosition(0)
            }, { sendNotificationResponse ->
                setSectionPosition(0)
            })
        }
    }

    private fun setUpdatedTime() {
        val currentTimeStamp = Calendar.getInstance().timeInMillis
        val lastUpdatedTimeStamp = when (selectedSection) {
            0 -> usageLastUpdatedTime?.timeInMillis
            1 -> transactionLastUpdatedTime?.timeInMillis
            else -> {
                // Before any tab is selected, the label is cleared.
                clearUpdatedTime()
                return
            }
        }
        if (lastUpdatedTimeStamp == null) {
            clearUpdatedTime()
        } else {
            ((currentTimeStamp - lastUpdatedTimeStamp) / (1000 * 60).toFloat()).toInt().let {
                // postValue is used because this method also runs from the Default-dispatcher
                // loop.
                _updatedTimeAgo.postValue(Event(it))
            }
        }
    }

    private fun clearUpdatedTime() {
        _clearUpdatedTime.postValue(Event(Unit))
    }

    fun setupTransactionSection() {
        if (!transactionSectionLoaded) {
            getTransactionHistory()
            // The flag is set as soon as the request is launched, so later calls do not repeat a
            // failed first load.
            transactionSectionLoaded = true
        }
    }

    fun setupUsageSection() {
        if (!usageSectionLoaded) {
            getUsageHistory()
            usageSectionLoaded = true
        }
    }

    /**
     * Always rebuilds from the full list, in the order category, search, sort, so filters never
     * stack on an earlier result. Only the selected tab is recomputed and published.
     */
    private fun applyFilters() {
        var filterVisibility = View.VISIBLE
        if (selectedSection == 0) {
            resetVisibleUsageHistory()
            applyOtherFilters(selectFilter)
            applySearchFilter(searchFilter)
            applySortFilter(usageSortFilter, selectedSection)
            // Flag 3 marks an active date.
            _filterViewState.filterSelection[3] = usageDateFilter != null
            // Hide the filters when there is nothing to filter
            filterVisibility = if (usageHistory.isEmpty() && usageDateFilter == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
            val visibility = if (visibleUsageHistory.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The usage date is not counted here, so a date with no results shows the no-info text
            // and image.
            val isUsingFilters =
                usageSortFilter != 0 || searchFilter != String.empty() || selectFilter.contains(true)
            val textResId = if (isUsingFilters) {
                "history.usage.noresults.message"
            } else {
                "history.usage.noinfo.message"
            }
            val imageResId = if (isUsingFilters) {
                R.drawable.tobi_ic_sad
            } else {
                R.drawable.ic_data_color
            }
            _usageHistoryViewState = _usageHistoryViewState.copy(
                isEmptyVisibility = visibility,
                emptyTextId = textResId,
                emptyImageId = imageResId,
                isUsingFilters = isUsingFilters
            )
            usageHistoryViewState.value = _usageHistoryViewState
            _visibleUsageHistoryList.value = visibleUsageHistory
        } else if (selectedSection == 1) {
            resetVisibleTransactionHistory()
            // Transactions are only sorted; the search and category filters do not apply to them.
            applySortFilter(transactionSortFilter, selectedSection)
            val usingDateFilter = transactionDateFilter != null
            val usingSortFilter = transactionSortFilter != 0
            val isEmpty = visibleTransactionHistory.isEmpty()
            val hasMore = _transactionHistoryViewState.hasMore
            val isLastMonth = isTransactionHistoryLastMonth(_transactionHistoryViewState.currentMonth)
            // && binds tighter than ||, so this reads: isEmpty and ((no more pages and (oldest
            // month or a date)) or a sort). An empty list with hasMore true and no sort therefore
            // hides the empty view, which leaves load-more in its place.
            val visibility =
                if (isEmpty && (!hasMore && (isLastMonth || usingDateFilter) || usingSortFilter)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Any date or sort switches the empty text to the no-results message.
            val textResId = if (!usingDateFilter && !usingSortFilter) {
                "history.transaction.noinfo.message"
            } else {
                "history.transaction.noresults.message"
            }
            val imageResId = if (!usingDateFilter && !usingSortFilter) {
                R.drawable.ic_data_color
            } else {
                R.drawable.tobi_ic_sad
            }
            // Load-more stays hidden under a sort. Otherwise it shows while the month has more
            // pages, or while older months remain and no date is set.
            val loadMoreVisibility =
                if (!usingSortFilter && (hasMore || !isLastMonth && !usingDateFilter)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // The end-of-records line needs no more pages, no date and no sort, plus the oldest
            // month reached or a set lastMonthEmpty.
            val noMoreVisibility =
                if (!hasMore && !usingDateFilter && !usingSortFilter &&
                    (isLastMonth || _transactionHistoryViewState.lastMonthEmpty != -1)
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            _transactionHistoryViewState = _transactionHistoryViewState.copy(
                isEmptyVisibility = visibility,
                emptyTextId = textResId,
                emptyImageId = imageResId,
                isUsingFilters = usingSortFilter,
                loadMoreVisibility = loadMoreVisibility,
                noMoreVisibility = noMoreVisibility
            )
            _filterViewState.filterSelection[3] = transactionDateFilter != null
            // The filters hide only when nothing is loaded, no date is set and the shown month is
            // the oldest.
            filterVisibility =
                if (transactionHistory.isEmpty() && transactionDateFilter == null && isLastMonth) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            transactionHistoryViewState.value = _transactionHistoryViewState
            _visibleTransactionHistoryList.value = visibleTransactionHistory
        }
        // With no tab selected, filterVisibility stays VISIBLE.
        _filterViewState = _filterViewState.copy(filterVisibility = filterVisibility)
        filterViewState.value = _filterViewState
    }

    fun onLoadMoreTransactionClick() {
        // When load-more is hidden, the current state is re-sent and nothing is fetched.
        if (_transactionHistoryViewState.loadMoreVisibility == View.GONE) {
            transactionHistoryViewState.value = _transactionHistoryViewState
            return
        }
        val hasMore = _transactionHistoryViewState.hasMore
        val lastItem = transactionHistory.lastOrNull()
        // The last record's id is the cursor only when paging within the same month; a new month
        // starts without one.
        val lastId = if (hasMore && lastItem != null) lastItem.id else null
        val currentMonth = _transactionHistoryViewState.currentMonth
        // Without more pages in this month, continue with the previous month
        if (!hasMore) {
            // Moves the Calendar held in the view state itself back one month, and that same
            // object is passed on.
            currentMonth.add(Calendar.MONTH, -1)
        }
        // With a date filter set, the request covers that day instead of the month.
        getTransactionHistory(lastId, currentMonth, transactionDateFilter)
    }

    fun onLoadMoreUsageClick() {
        if (_usageHistoryViewState.loadMoreVisibility == View.GONE) {
            usageHistoryViewState.value = _usageHistoryViewState
            return
        }
        // The last loaded record's id is the cursor; with a date filter set, the next page stays
        // on that day.
        getUsageHistory(usageHistory.lastOrNull()?.id, usageDateFilter)
    }

    private fun closeFilters() {
        // Changes only the private state; the view sees it with the next filterViewState update,
        // such as the one at the end of applyFilters.
        _filterViewState = _filterViewState.copy(openFilter = -1)
    }

    /**
     * Lets the view preselect the current tab's sort option; returns 0 before any tab is selected.
     */
    fun getCurrentFilterSortPosition(): Int = when (selectedSection) {
        0 -> usageSortFilter
        1 -> transactionSortFilter
        else -> 0
    }

    fun getCurrentSelectedDate(): Calendar? = when (selectedSection) {
        0 -> usageDateFilter
        1 -> transactionDateFilter
        else -> null
    }

    override fun onCleared() {
        // Stops the 15-second loop when the ViewModel is cleared.
        updateTimeJob.cancel()
        super.onCleared()
    }
}
