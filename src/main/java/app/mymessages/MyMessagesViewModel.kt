/*
 * Builds the message list for a two-tab inbox screen by combining Airship inbox messages with
 * promotions fetched from the gateway. Tab 0 shows only unread inbox messages, while tab 1 shows
 * all inbox messages followed by the gateway promotions. A tab switch refills the inbox lists,
 * clears the adapter and starts the promotion fetch; the fetch result then goes through
 * updateMyMessages, which rebuilds displayedMessages and publishes it. The tab position is shared
 * state that decides both which list is rebuilt and whether month headers are added. Tapping an
 * item either emits an Airship message id for the view or fetches promotion details that open the
 * details screen.
 */
package app.mymessages

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.urbanairship.UAirship
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.InboxListener
import com.urbanairship.json.JsonMap
import app.domain.usecase.PromotionsUseCase
import app.domain.usecase.SessionUseCase
import app.mymessages.adapter.MyMessagesParameters
import app.util.AppConfig
import app.util.Event
import app.core.strings.empty
import app.data.repository.PromotionsRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.network3.AppNetworkClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import qa.vodafone.myvodafone.data.models.PromotionDetailResponse
import qa.vodafone.myvodafone.data.models.PromotionResponse

/**
 * The class registers itself as an Airship InboxListener, so inbox changes rebuild the lists;
 * onCleared unregisters it.
 */
class MyMessagesViewModel : ViewModel(), InboxListener {

    /**
     * The state is immutable: each handler copies it with one or two flags changed, stores the
     * copy and republishes the whole object.
     */
    data class ViewState(val isLoading: Boolean = false, val openMsgDetailsFragment: Boolean = false, val endActivity: Boolean = false)

    private val viewModelJob = Job()
    /**
     * The scope runs on Main, so launched fetches resume on the main thread, where list mutation
     * and LiveData.value assignment take place; it is cancelled in onCleared.
     */
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val inboxRepository: SessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())
    private val promotionsUseCase: PromotionsUseCase = PromotionsUseCase(PromotionsRepositoryImpl.instance(AppNetworkClient.getService()))

    /**
     * Gateway promotions, replaced on every fetch and emptied when a fetch fails.
     */
    private val myMessagesFromGw: ArrayList<PromotionResponse> = arrayListOf()
    private val inboxMessagesTab1: ArrayList<Message> = arrayListOf()
    private val inboxMessagesTab0: ArrayList<Message> = arrayListOf()
    /**
     * Rebuilt by updateMyMessages, and this same instance is handed to messagesLiveData.
     */
    private val displayedMessages: ArrayList<PromotionResponse> = arrayListOf()

    /**
     * Id of a non-Airship message to open once a matching item appears in displayedMessages; it is
     * cleared only after a match.
     */
    private var pendingPushId: String? = null

    private val viewStateLiveData: MutableLiveData<ViewState> = MutableLiveData()
    private val messagesLiveData by lazy { MutableLiveData<List<PromotionResponse>>() }
    private val noMessagesLiveData by lazy { MutableLiveData<Boolean>() }
    private val myMessageDetailsLiveData by lazy { MutableLiveData<PromotionDetailResponse>() }
    /**
     * Exposed through getDisplayPushMessageDetails and carries Airship message ids for the view to
     * display.
     */
    private val forceTabPositionDetails by lazy { MutableLiveData<Event<String>>() }
    private var messageDetailsTitle = String.empty()
    private var messageDetailsIcon = String.empty()
    private var messageDetailContent = String.empty()
    private val itemClicked: MutableLiveData<Boolean> = MutableLiveData()
    private val hideTobi: MutableLiveData<Event<Boolean>> = MutableLiveData()
    private val onBackButtonPressed: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val unreadMsgCount: MutableLiveData<Event<Int>> = MutableLiveData()
    private val userMsisdn: MutableLiveData<String> = MutableLiveData()
    private val cleanUpRecyclerViewAdapter: MutableLiveData<Event<Unit>> = MutableLiveData()
    private val forceTabPosition: MutableLiveData<Event<Int>> = MutableLiveData()
    /**
     * Records the positions already blocked, so block and unblock events fire only on a real
     * change.
     */
    private val blockedTabPositions: MutableList<Int> = mutableListOf()
    private val blockTabPosition: MutableLiveData<Event<Int>> = MutableLiveData()
    private val unblockTabPosition: MutableLiveData<Event<Int>> = MutableLiveData()

    private var unreadTabBlocked = false

    private val calendar = Calendar.getInstance(Locale.getDefault())
    /**
     * The month is 0-based, matching both month.ordinal and the split-string path in
     * toPromotionsList. It is read once, when the ViewModel is created.
     */
    private var currentMonth = calendar.get(Calendar.MONTH)

    private var viewState: ViewState = ViewState()

    private var tabPosition: Int = 0

    init {
        viewStateLiveData.value = viewState
        // Starting from false matters because onItemClicked toggles the value through ?.let, and a
        // null value would stay null.
        itemClicked.value = false
        userMsisdn.value = inboxRepository.getUser().value?.msisdn ?: ""
        // This can block tab 0 and force tab 1 before any observer attaches; LiveData keeps the
        // last Event, so the view receives it later.
        checkUnreadMessages()
    }

    /**
     * The tab 1 list starts with inbox messages, newest first with month headers, followed by
     * gateway promotions in the order they were fetched. An empty result posts true to noMessages
     * and leaves messagesLiveData unchanged.
     */
    private fun updateMyMessages() {
        displayedMessages.clear()
        when (tabPosition) {
            0 -> displayedMessages.addAll(toPromotionsList(inboxMessagesTab0))
            1 -> {
                displayedMessages.addAll(toPromotionsList(inboxMessagesTab1))
                displayedMessages.addAll(myMessagesFromGw)
            }
        }
        when {
            displayedMessages.isEmpty() -> noMessagesLiveData.postValue(true)
            else -> messagesLiveData.value = displayedMessages
        }
        // The pending id is compared with each item's id as a string; when nothing matches, it
        // waits for the next rebuild.
        if (!pendingPushId.isNullOrEmpty()) {
            getPromotionByIdFromPush(pendingPushId.toString())
                ?.let {
                    openMessage(it)
                    pendingPushId = null
                }
        }

        // Ends the loading state that updateInboxForSelectedTab started.
        onPageFinished()
    }

    private fun blockTabPosition(tabPosition: Int) {
        if (!blockedTabPositions.contains(tabPosition)) {
            blockedTabPositions.add(tabPosition)
            blockTabPosition.value = Event(tabPosition)
        }
    }

    /**
     * Emits the event for the view and records the position, but does not reload anything.
     */
    fun forceTabChangeToPosition(tabPosition: Int) {
        forceTabPosition.value = Event(tabPosition)
        setCurrentTabPosition(tabPosition)
    }

    /**
     * Only records the position; updateInboxForSelectedTab is what reloads.
     */
    fun setCurrentTabPosition(selectedTabPosition: Int) {
        tabPosition = selectedTabPosition
    }

    private fun unblockTabPosition(tabPosition: Int) {
        if (blockedTabPositions.contains(tabPosition)) {
            blockedTabPositions.remove(tabPosition)
            unblockTabPosition.value = Event(tabPosition)
        }
    }

    /**
     * Both inbox lists are cleared, but only the selected tab's list is filled, so any position
     * other than 0 or 1 leaves both empty. The rebuild happens later, when loadMessages gets its
     * fetch result.
     */
    fun updateInboxForSelectedTab(position: Int) {
        onPageStarted()
        tabPosition = position

        inboxMessagesTab1.clear()
        inboxMessagesTab0.clear()

        // Tab 0 shows the unread inbox messages, tab 1 all inbox messages plus the gateway promotions
        when (tabPosition) {
            0 -> {
                inboxMessagesTab0.addAll(UAirship.shared().inbox.getUnreadMessages(null))
                UAirship.shared().inbox.addListener(this)
            }
            1 -> {
                inboxMessagesTab1.addAll(UAirship.shared().inbox.getMessages(null))
                UAirship.shared().inbox.addListener(this)
            }
        }
        onChangeRecyclerViewDataSet()
        loadMessages()
    }

    /**
     * An Airship message id is sent straight to the view. Any other id waits in pendingPushId
     * until that promotion appears in a rebuilt list.
     */
    fun loadInitialParameters(parameters: MyMessagesParameters) {
        if (parameters.isUrbanAirshipMessage) {
            parameters.messageId?.let {
                getDisplayPushMessageDetails().value = Event(it)
            }
        } else {
            pendingPushId = parameters.messageId
        }
    }

    /**
     * Refills both lists whatever the current tab is, then rebuilds only the list for the current
     * tab.
     */
    override fun onInboxUpdated() {
        inboxMessagesTab1.clear()
        inboxMessagesTab0.clear()

        inboxMessagesTab0.addAll(UAirship.shared().inbox.getUnreadMessages(null))
        inboxMessagesTab1.addAll(UAirship.shared().inbox.getMessages(null))

        updateMyMessages()
    }

    /**
     * Stores the title and icon for the details screen before routing. Airship items are marked
     * read and their id is emitted; other items fetch their details whether or not the user is
     * logged in.
     */
    fun openMessage(promo: PromotionResponse) {
        onItemClicked()
        hideTobi.value = Event(true)
        messageDetailsTitle = promo.name
        messageDetailsIcon = promo.icon

        if (promo.isFromAirship) {
            setMsgAsRead(promo.pushId)
            getDisplayPushMessageDetails().value = Event(promo.pushId)
        } else {
            if (inboxRepository.isLoggedIn()) {
                viewModelScope.launch { loadPromotionDetails(promo) }
            } else {
                viewModelScope.launch { loadPromotionDetails(promo) }
            }
        }
    }

    private suspend fun loadPromotionDetails(promo: PromotionResponse) {
        // A failure is ignored. On success, the details are published and the details-fragment
        // flag is flipped.
        promotionsUseCase.fetchPromotionsById(promo.id).either({}, { details ->
            getMyMessageDetails().value = details
            onCardsInteraction()
        })
    }

    /**
     * Logged-in users get their own promotions and everyone else gets the general list. Either
     * result, including a failure, triggers a rebuild, so tab 1 still shows its inbox messages
     * when the fetch fails.
     */
    private fun loadMessages() {
        if (inboxRepository.isLoggedIn()) {
            viewModelScope.launch {
                async {
                    promotionsUseCase.fetchUserPromotions().either({
                        myMessagesFromGw.clear()
                        updateMyMessages()
                    }, { successMessage ->
                        myMessagesFromGw.clear()
                        myMessagesFromGw.addAll(successMessage)
                        updateMyMessages()
                    })
                }.await()
            }
        } else {
            viewModelScope.launch {
                async {
                    promotionsUseCase.fetchPromotions().either({
                        myMessagesFromGw.clear()
                        updateMyMessages()
                    }, { successMessage ->
                        myMessagesFromGw.clear()
                        myMessagesFromGw.addAll(successMessage)
                        updateMyMessages()
                    })
                }.await()
            }
        }
    }

    /**
     * Sorts by sentDateMS in descending order, then turns each message into a PromotionResponse.
     * Only the month part of message_sent is compared with currentMonth, not the year.
     */
    private fun toPromotionsList(pushMessages: List<Message>): List<PromotionResponse> {
        val sortedMessages = pushMessages.sortedWith(Comparator { msgOne, msgTwo ->
            msgTwo.sentDateMS.compareTo(msgOne.sentDateMS)
        })
        val promotions = ArrayList<PromotionResponse>()
        var currentMonthHeaderShown = false
        var otherMonthHeaderShown = false
        // The two header flags persist across iterations, so at most one item gets the
        // current-month header and at most one gets the older-month header.
        sortedMessages.forEachIndexed { index, message ->
            var dateHeader = String.empty()
            var showDate = false
            val showCurrentMonthHeader = {
                showDate = true
                dateHeader = "inbox.this.month"
                currentMonthHeaderShown = true
            }
            val showOtherMonthHeader = {
                showDate = true
                dateHeader = "inbox.previous.month"
                otherMonthHeaderShown = true
            }
            val rawMessage = message.rawMessageJson.value as JsonMap
            val sent = rawMessage["message_sent"]?.value?.toString() ?: ""
            // On the all-messages tab, mark the first message of the current month and the first of an older month
            if (getTabPosition() == 1 && (!currentMonthHeaderShown || !otherMonthHeaderShown) && sent.isNotEmpty()) {
                try {
                    // On API 26 and above, the part before the first space is parsed as
                    // yyyy-MM-dd; older versions take the second dash-separated field minus one.
                    // For example, a month field of 07 gives 6 in both paths.
                    val messageMonth = if (Build.VERSION.SDK_INT >= 26) {
                        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale(AppConfig.getLanguage()))
                        val messageDate = LocalDate.parse(sent.substringBefore(" "), formatter)
                        messageDate.month.ordinal
                    } else {
                        sent.split("-")[1].toInt() - 1
                    }
                    // Because the list runs newest first, the current-month header normally lands
                    // on the first item, and the first older message gets the other header.
                    if (messageMonth == currentMonth && !currentMonthHeaderShown) {
                        showCurrentMonthHeader()
                    } else if (messageMonth != currentMonth && !otherMonthHeaderShown) {
                        showOtherMonthHeader()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The icon comes from icons.list_icon in the raw JSON, or an empty string when it is
            // missing.
            val categoryIcon = rawMessage["icons"]?.optMap()
                ?.get("list_icon")?.value?.toString() ?: ""
            promotions.add(
                PromotionResponse(categoryIcon, 0, message.title, true, message.messageId, showDate, dateHeader)
            )
        }
        return promotions
    }

    /**
     * Acts only when the blocked state changes. Blocking while tab 0 is showing also moves the
     * view to tab 1.
     */
    private fun setUnreadTabBlock(block: Boolean) {
        if (unreadTabBlocked != block) {
            unreadTabBlocked = block
            if (block) {
                blockTabPosition(0)
            } else {
                unblockTabPosition(0)
            }
            if (tabPosition == 0 && block) {
                forceTabChangeToPosition(1)
            }
        }

    }

    fun checkUnreadMessages() {
        // Blocks tab 0 when the unread count is zero or less, and unblocks it otherwise.
        setUnreadTabBlock(countUnreadMsg() <= 0)
    }

    private fun countUnreadMsg(): Int {
        // Also publishes the count as an event, so every check updates the badge.
        val unreadCount = UAirship.shared().inbox.unreadCount
        unreadMsgCount.value = Event(unreadCount)
        return unreadCount
    }

    fun getUnreadMsgCount(): LiveData<Event<Int>> = unreadMsgCount
    fun getHideTobi(): LiveData<Event<Boolean>> = hideTobi
    fun getUserMsisdn(): LiveData<String> = userMsisdn
    fun getItemClicked(): LiveData<Boolean> = itemClicked
    fun getMessageDetailContent(): String = messageDetailContent
    fun getMessageDetailsIcon(): String = messageDetailsIcon
    fun getMessageDetailsTitle(): String = messageDetailsTitle
    private fun getMyMessageDetails(): MutableLiveData<PromotionDetailResponse> = myMessageDetailsLiveData
    fun getMyMessages(): MutableLiveData<List<PromotionResponse>> = messagesLiveData
    fun getNoMessages(): MutableLiveData<Boolean> = noMessagesLiveData
    fun getOnBackButtonPressed(): LiveData<Event<Unit>> = onBackButtonPressed
    fun getCleanUpRecyclerViewAdapter(): LiveData<Event<Unit>> = cleanUpRecyclerViewAdapter
    fun getForceTabPosition(): LiveData<Event<Int>> = forceTabPosition
    fun getBlockTabPosition(): LiveData<Event<Int>> = blockTabPosition
    fun getUnblockTabPosition(): LiveData<Event<Int>> = unblockTabPosition
    /**
     * toPromotionsList compares this value with 1 to decide whether headers are added.
     */
    fun getTabPosition(): Int? = tabPosition
    fun hasUnreadTabBlocked(): Boolean = unreadTabBlocked

    fun onPageStarted() {
        viewState = viewState.copy(isLoading = true)
        viewStateLiveData.value = viewState
    }

    fun onPageFinished() {
        viewState = viewState.copy(isLoading = false)
        viewStateLiveData.value = viewState
    }

    /**
     * Toggles itemClicked back and closes the details fragment.
     */
    fun onBackDetailsPressed() {
        onItemClicked()
        viewState = viewState.copy(openMsgDetailsFragment = false)
        viewStateLiveData.value = viewState
    }

    fun onCancelDetailsPressed() {
        viewState = viewState.copy(endActivity = true)
        viewStateLiveData.value = viewState
    }

    private fun onItemClicked() {
        // Flips the value, so each openMessage and back-from-details pair returns it to where it
        // started.
        itemClicked.value = itemClicked.value?.let { !it }
    }

    fun onBackPressed() {
        onBackButtonPressed.value = Event(Unit)
    }

    /**
     * Uses postValue, so it can be called from any thread. Each call opens or closes the details
     * fragment relative to the current state.
     */
    private fun onCardsInteraction() {
        viewState = viewState.copy(isLoading = true, openMsgDetailsFragment = !viewState.openMsgDetailsFragment)
        viewStateLiveData.postValue(viewState)
    }

    fun resetClick() {
        itemClicked.value = false
    }

    /**
     * Wraps the single id in a set, because Airship marks messages read in batches.
     */
    private fun setMsgAsRead(messageId: String) {
        val messageIds = mutableSetOf<String>()
        messageIds.add(messageId)
        UAirship.shared().inbox.markMessagesRead(messageIds)
    }

    fun setMessageDetailContent(value: String) {
        messageDetailContent = value
    }

    private fun onChangeRecyclerViewDataSet() {
        // Signals the view to empty its adapter before the new tab's data arrives.
        cleanUpRecyclerViewAdapter.value = Event(Unit)
    }

    fun getDisplayPushMessageDetails(): MutableLiveData<Event<String>> = forceTabPositionDetails

    private fun getPromotionByIdFromPush(pushId: String): PromotionResponse? =
        displayedMessages.firstOrNull { it.id.toString() == pushId }

    fun getViewState() = viewStateLiveData

    /**
     * Cancels pending fetches and removes the inbox listener, so no callback reaches this
     * ViewModel after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
        viewModelJob.cancel()
        UAirship.shared().let {
            it.inbox.removeListener(this)
        }
    }
}
