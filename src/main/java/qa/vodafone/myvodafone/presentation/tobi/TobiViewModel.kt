package qa.vodafone.myvodafone.presentation.tobi

import android.app.Application
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.core.strings.empty
import app.core.strings.getValueOrKey
import app.data.repository.ChatbotPerformanceRepositoryImpl
import app.data.repository.ChatbotRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.ChatbotPerformanceUseCase
import app.domain.usecase.ChatbotUseCase
import app.domain.usecase.SessionUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.MenuItemsResponse
import qa.vodafone.myvodafone.data.models.chatbot.MessageReqBody
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenRequest
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenResponse
import qa.vodafone.myvodafone.data.models.chatbot.ThreadBaseMessage
import qa.vodafone.myvodafone.data.models.chatbot.ThreadTokenCreationRequest
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.ActiveThreadRetrieve
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory.ChatHistory
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory.ClosedMessage
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.chatbot.AddonsCategoryIconNames
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType
import java.util.Timer

/**
 * Tobi, the chat assistant, shared by the Tobi container's fragments (activity-scoped): the thread and its OAuth
 * token, the landing page's menu and "ask me" prompt, the closed conversations and the feed the chat shows.
 * The bodies of its calls are the `TobiViewModel*Closure` classes.
 */
class TobiViewModel(application: Application) : AndroidViewModel(application) {

    private val viewModelJob = SupervisorJob()
    val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val chatbotUseCase = ChatbotUseCase(ChatbotRepositoryImpl.getInstance(AppNetworkClient.getChatbotClient))
    val chatbotPerformanceUseCase =
        ChatbotPerformanceUseCase(ChatbotPerformanceRepositoryImpl.getInstance(AppNetworkClient.getChatbotPerformanceClient))
    val chatbotPerformanceUseCaseQuickTimeout =
        ChatbotPerformanceUseCase(ChatbotPerformanceRepositoryImpl.getInstance(AppNetworkClient.getChatbotPerformanceClientQuickTimeout))
    val sessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())

    val user: User? get() = sessionUseCase.getUserInfo().value

    /** The thread the chat writes to, set once its token is made. */
    var baseMessage = ThreadBaseMessage()
    var activeThread = ActiveThreadRetrieve()
    private var listenedPath: String? = null
    private var retryClosedChats = false

    val _askmeQuestion = MutableLiveData<Event<Boolean>>()
    val askmeQuestion: LiveData<Event<Boolean>> get() = _askmeQuestion

    val _landpageItems = MutableLiveData<List<Pair<MenuItemsResponse.MenuItem, Int>>>()
    val landpageItems: LiveData<List<Pair<MenuItemsResponse.MenuItem, Int>>> get() = _landpageItems

    var closedChatConversations: ChatHistory = ChatHistory()
    val _closedChatsReferences = MutableLiveData<Event<ChatHistory>>()
    val closedChatsReferences: LiveData<Event<ChatHistory>> get() = _closedChatsReferences
    val myConversationsVisible: LiveData<Event<Boolean>> =
        Transformations.map(_closedChatsReferences) { Event(it.peekContent().chatHistory?.isNotEmpty() == true) }

    val chatbotFeedList: MutableList<ChatbotPostFeed> = mutableListOf()
    var isClosedConversationFeed = false

    /** Picking a closed conversation puts its messages in the feed and opens it. */
    var listOfClosedConversation: ArrayList<ClosedMessage> = ArrayList()
        set(value) {
            field = value
            isClosedConversationFeed = true
            chatbotFeedList.clear()
            value.forEach { chatbotFeedList.add(ChatbotPostFeed(it, ChatbotResponseType.CLOSED_CONVERSATION_MESSAGE)) }
            openFeed.value = Event(Unit)
        }

    val openFeed = MutableLiveData<Event<Unit>>()
    val onReplaceLandpage = MutableLiveData<Event<Unit>>()
    val onCloseTobi = MutableLiveData<Event<Unit>>()
    val onFeedbackAsked = MutableLiveData<Event<FeedbackParameters>>()

    val layoutDirection: Float
        get() = if (isDirectionRTL()) -1f else 1f

    val transitionPageAnim: Animation
        get() = AnimationUtils.loadAnimation(getApplication(), if (isDirectionRTL()) R.anim.slide_to_end_side else R.anim.slide_to_start_side)

    fun isDirectionRTL() =
        getApplication<Application>().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** Asks whether to show the "ask me" prompt; shows it anyway when the answer fails or takes too long. */
    fun initiaLSetup() {
        val job = uiScope.launch { TobiViewModelInitiaLSetupJobClosure(this@TobiViewModel).invoke(this) }
        Timer().schedule(TobiViewModelInitiaLSetupInlinedScheduleClosure(this, job), ASKME_TIMEOUT)
    }

    fun fetchMenuOptions() {
        uiScope.launch { TobiViewModelFetchMenuOptionsClosure(this@TobiViewModel).invoke(this) }
    }

    /** Each menu item with the icon of its category (the default sticker where it has none). */
    fun setupIcons(menuItems: List<MenuItemsResponse.MenuItem>): List<Pair<MenuItemsResponse.MenuItem, Int>> {
        val icons = AddonsCategoryIconNames()
        return menuItems.map { it to (icons.getIconMap()[it.id.lowercase()] ?: icons.getDefault()) }
    }

    /** The guest's id: the device's, when no one is logged in. */
    private fun guestId(): String =
        Settings.Secure.getString(getApplication<Application>().contentResolver, Settings.Secure.ANDROID_ID) ?: String.empty()

    /** Opens (or finds) the user's thread: by the encrypted MSISDN when logged in, else by the guest id. */
    fun initialThreadTokenCreation(userData: String? = null, resubmitMsg: Boolean = false) {
        val loggedIn = sessionUseCase.isUserLoggedIn()
        val request = if (loggedIn)
            ThreadTokenCreationRequest(MSISDN = userData ?: user?.encryptedMsisdn)
        else
            ThreadTokenCreationRequest(userId = userData ?: guestId())
        baseMessage.loggedIn = loggedIn
        uiScope.launch { TobiViewModelInitialThreadTokenCreationClosure(this@TobiViewModel, request, resubmitMsg).invoke(this) }
    }

    fun setupBaseRequestMessage(thread: ThreadBaseMessage, resubmitMsg: Boolean) {
        thread.loggedIn = sessionUseCase.isUserLoggedIn()
        if (thread.messageReqBody.sessionToken.isEmpty()) thread.messageReqBody.sessionToken = thread.oauthToken
        if (thread.messageReqBody.threadId.isEmpty()) thread.messageReqBody.threadId = thread.threadId
        baseMessage = thread
        listenedPath = thread.readPath
        if (resubmitMsg) resubmitLastMessage(OauthTokenResponse(thread.oauthToken))
        else retrieveActiveThread()
    }

    fun retrieveActiveThread(retrieveOnlyOpenChat: Boolean? = null) {
        val body = baseMessage.messageReqBody
        uiScope.launch { TobiViewModelRetrieveActiveThreadClosure(this@TobiViewModel, body, retrieveOnlyOpenChat).invoke(this) }
    }

    fun retrieveClosedConversations() {
        val body = baseMessage.messageReqBody
        uiScope.launch { TobiViewModelRetrieveClosedConversationsClosure(this@TobiViewModel, body).invoke(this) }
    }

    /** Stops listening to the thread's messages (its token is being renewed). */
    fun removeEventListener() {
        listenedPath = null
    }

    fun refreshThreadOauthActiveThreadCall(oauthTokenRequest: OauthTokenRequest, needClosedChats: Boolean = false, refreshThread: Boolean = false) {
        retryClosedChats = needClosedChats
        uiScope.launch { TobiRefreshThreadOauth(this@TobiViewModel, oauthTokenRequest, refreshThread).invoke(this) }
    }

    /** Carries on with the renewed token: the call that failed on the old one is made again. */
    fun resubmitLastMessage(response: OauthTokenResponse) {
        baseMessage.oauthToken = response.oauthToken
        baseMessage.messageReqBody.sessionToken = response.oauthToken
        listenedPath = baseMessage.readPath
        if (retryClosedChats) {
            retryClosedChats = false
            retrieveClosedConversations()
        }
    }

    fun triggerErrorFeedback() {
        onFeedbackAsked.value = Event(FeedbackParameters(isError = true,
            message = AppConfig.getStrings().getValueOrKey("general.error_info")))
    }

    fun replaceLandpage() {
        isClosedConversationFeed = false
        onReplaceLandpage.value = Event(Unit)
    }

    fun closeTobi() {
        onCloseTobi.value = Event(Unit)
    }

    override fun onCleared() {
        super.onCleared()
        uiScope.cancel()
    }

    companion object {
        const val ASKME_TIMEOUT = 5000L
    }
}
