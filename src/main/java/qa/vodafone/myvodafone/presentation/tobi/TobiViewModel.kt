package qa.vodafone.myvodafone.presentation.tobi

import android.app.Application
import android.util.Log
import app.domain.usecase.ChatBotDefaultRequestFailure
import app.util.Failure
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import qa.vodafone.myvodafone.data.models.chatbot.Message
import qa.vodafone.myvodafone.data.models.chatbot.carousel.CarouselAddonsResponse
import qa.vodafone.myvodafone.data.models.chatbot.educatecustomer.HowToResponse
import qa.vodafone.myvodafone.data.models.chatbot.genericcarousel.HappyOfferResponse
import qa.vodafone.myvodafone.data.models.chatbot.livechat.LiveChatRedirection
import qa.vodafone.myvodafone.data.models.chatbot.nonclickabletile.ResponseNonClickTile
import qa.vodafone.myvodafone.data.models.chatbot.numberselection.EditableDropdownMvaTemplate
import qa.vodafone.myvodafone.data.models.chatbot.numberselection.NonEditableDropdownTemplate
import qa.vodafone.myvodafone.data.models.chatbot.numberselection.NumbersMvaTemplate
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.data.models.chatbot.showmore.ResponseShowMore
import qa.vodafone.myvodafone.data.models.chatbot.success_response.SuccesResponse
import qa.vodafone.myvodafone.data.models.chatbot.topup.CollapsableTopUp
import qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder.ResponseUserInput
import qa.vodafone.myvodafone.data.models.chatbot.utils.Response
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
import app.feedback.FeedbackResponse
import qa.vodafone.myvodafone.data.models.chatbot.genericcarousel.HappyOfferElement
import android.graphics.BitmapFactory
import android.widget.ImageView
import kotlinx.coroutines.withContext
import java.net.URL
import qa.vodafone.myvodafone.data.models.chatbot.livechat.ChatVisitor
import qa.vodafone.myvodafone.data.models.chatbot.livechat.LiveChatWebPayload
import qa.vodafone.myvodafone.data.models.chatbot.livechat.ParamRedirectionInfo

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
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    val _askmeQuestion = MutableLiveData<Event<Boolean>>()
    val askmeQuestion: LiveData<Event<Boolean>> get() = _askmeQuestion

    val _landpageItems = MutableLiveData<List<Pair<MenuItemsResponse.MenuItem, Int>>>()
    val landpageItems: LiveData<List<Pair<MenuItemsResponse.MenuItem, Int>>> get() = _landpageItems

    var closedChatConversations: ChatHistory = ChatHistory()
    val _closedChatsReferences = MutableLiveData<Event<ChatHistory>>()
    val closedChatsReferences: LiveData<Event<ChatHistory>> get() = _closedChatsReferences
    val myConversationsVisible: LiveData<Event<Boolean>> =
        Transformations.map(_closedChatsReferences) { Event(it.peekContent().chatHistory?.isNotEmpty() == true) }

    var isClosedConversationFeed = false

    /** Picking a closed conversation puts its messages in the feed and opens it. */
    var listOfClosedConversation: ArrayList<ClosedMessage> = ArrayList()
        set(value) {
            field = value
            isClosedConversationFeed = true
            retrieveFeedList().clear()
            value.forEach { retrieveFeedList().add(ChatbotPostFeed(it, ChatbotResponseType.CLOSED_CONVERSATION_MESSAGE)) }
            openFeed.value = Event(Unit)
        }

    val openFeed = MutableLiveData<Event<Unit>>()

    /** The feed the chat shows: the user's messages and the bot's posts, in order. */
    val chatbotFeedList = MutableLiveData<ArrayList<ChatbotPostFeed>>(arrayListOf())
    private var postsRead = 0
    private var editableMessage = String.empty()
    private var lastMessage: Message? = null

    val onScrollDownRecycler = MutableLiveData<Event<Unit>>()
    val notifyListUpdate = MutableLiveData<Event<Int>>()
    val tobiTypingAction = MutableLiveData<Event<String>>()
    val userInputAreaVisibility = MutableLiveData<Event<Boolean>>()
    val onCloseKeyBoardRequest = MutableLiveData<Event<Unit>>()
    val rvViewClearFocus = MutableLiveData<Event<Unit>>()
    val onCloseInfoLayoutCard = MutableLiveData<Event<Unit>>()
    private val editTextClicked = MutableLiveData<Event<Boolean>>()

    fun retrieveFeedList(): ArrayList<ChatbotPostFeed> = chatbotFeedList.value!!

    /** The input's text: kept while it is being written (showUI false), sent and shown in the feed otherwise. */
    fun setInputMsg(message: String, showUI: Boolean = false) {
        if (!showUI) {
            editableMessage = message
        } else if (message.isNotBlank()) {
            sendMessage(Message(text = message, displayTextValue = message))
        }
    }

    fun hasMessageInCacheFromEditable() = editableMessage.isNotBlank()

    fun sendCachedMessageFromEditable() {
        val message = editableMessage
        editableMessage = String.empty()
        setInputMsg(message, true)
    }

    /** A tapped button: its value goes to the bot, with the text it concatenates (shown in the feed) when it has one. */
    fun buttonInputMessage(message: String?, concatenated: String?, buttonInput: String? = String.empty()) {
        val text = listOf(message, buttonInput).filterNot { it.isNullOrEmpty() }.joinToString(" ")
        if (text.isEmpty()) return
        sendMessage(Message(if (concatenated.isNullOrEmpty()) false else concatenated, text, false, concatenated?.ifEmpty { null }))
    }

    /** The payment card's result (the bot's payment-done flag with the transaction), sent without a bubble. */
    fun billInputMessage(message: String, transactionId: String?, ignoreSnap: Boolean) {
        sendMessage(Message(transactionId ?: false, message, ignoreSnap, null), showUI = false)
    }

    private fun addPost(post: ChatbotPostFeed) {
        val feed = retrieveFeedList()
        feed.add(post)
        chatbotFeedList.value = feed
        notifyListUpdate.value = Event(feed.size - 1)
    }

    /** Shows the message in the feed, writes it to the thread and reads the bot's answer. */
    private fun sendMessage(message: Message, showUI: Boolean = true) {
        isClosedConversationFeed = false
        if (showUI) addPost(ChatbotPostFeed(message.displayTextValue ?: message.text, ChatbotResponseType.SIMPLE_USER_INPUT_TEMPLATE))
        lastMessage = message
        tobiTypingAction.value = Event(AppConfig.getStrings().getValueOrKey("labeeb.typing"))
        uiScope.launch {
            chatbotUseCase.sendMessage(baseMessage, message).either({ failure ->
                onSendFailure(failure)
            }, {
                lastMessage = null
                readThread()
            })
        }
    }

    private fun onSendFailure(failure: Failure) {
        tobiTypingAction.value = Event("Labeeb has finished")
        if (failure is ChatBotDefaultRequestFailure && (failure.errorCode == "CODE_003" || failure.errorCode == "CODE_005")) {
            removeEventListener()
            val userData = if (baseMessage.loggedIn == true) user?.encryptedMsisdn else baseMessage.userId
            refreshThreadOauthActiveThreadCall(OauthTokenRequest(userData.toString(), threadId = baseMessage.threadId))
        } else {
            triggerErrorFeedback()
        }
    }

    /** The bot's posts the feed hasn't shown yet, each with its payload read as its template's model. */
    fun readThread() {
        val path = listenedPath ?: return
        uiScope.launch {
            chatbotUseCase.readMessages(baseMessage.copy(readPath = path), postsRead).either({ }, { posts ->
                posts.forEach { raw ->
                    postsRead++
                    toPost(raw)?.let { addPost(it) }
                }
                tobiTypingAction.value = Event("Labeeb has finished")
                scrollDownRecycler()
            })
        }
    }

    private fun toPost(raw: Map<String, Any?>): ChatbotPostFeed? {
        val type = ChatbotResponseType.values().firstOrNull { it.name == raw["postType"] } ?: ChatbotResponseType.DEFAULT
        val payload = raw["postPayload"]
        val model: Class<*>? = when (type) {
            ChatbotResponseType.SHOWMORE_TEMPLATE, ChatbotResponseType.OPTIONS_TEMPLATE, ChatbotResponseType.BUTTONS_TEMPLATE -> ResponseShowMore::class.java
            ChatbotResponseType.BUBBLES_TEMPLATE, ChatbotResponseType.GENERIC_TEMPLATE -> Response::class.java
            ChatbotResponseType.CLICKABLETILECAROUSEL, ChatbotResponseType.NON_CLICKABLETILECAROUSEL,
            ChatbotResponseType.SHOW_DESCRIPTION_TEMPLATE -> CarouselAddonsResponse::class.java
            ChatbotResponseType.SUCCESS_RESPONSE_TEMPLATE -> SuccesResponse::class.java
            ChatbotResponseType.EDUCATECUSTOMER_TEMPLATE -> HowToResponse::class.java
            ChatbotResponseType.OFFERSGENERICCAROUSEL_TEMPLATE -> HappyOfferResponse::class.java
            ChatbotResponseType.NUMBERSELECTION_TEMPLATE -> NumbersMvaTemplate::class.java
            ChatbotResponseType.EDITABLEDROPDOWN_TEMPLATE -> EditableDropdownMvaTemplate::class.java
            ChatbotResponseType.NONEDITABLEDROPDOWN_TEMPLATE -> NonEditableDropdownTemplate::class.java
            ChatbotResponseType.NONCLICKABLETILE_TEMPLATE -> ResponseNonClickTile::class.java
            ChatbotResponseType.USERINPUTAMOUNTHOLDER_TEMPLATE -> ResponseUserInput::class.java
            ChatbotResponseType.PAYMENTREDIRECTION_TEMPLATE -> ResponsePaymentRedirection::class.java
            ChatbotResponseType.COLLAPSIBLEOPTIONS_TOPUP_TEMPLATE -> CollapsableTopUp::class.java
            ChatbotResponseType.LIVECHAT_REDIRECTION_TEMPLATE -> LiveChatRedirection::class.java
            ChatbotResponseType.CLOSED_CONVERSATION_MESSAGE -> ClosedMessage::class.java
            else -> null
        }
        return try {
            ChatbotPostFeed(if (model == null) payload.toString() else moshi.adapter(model).fromJsonValue(payload)!!, type)
        } catch (e: Exception) {
            Log.e("Chatbot", "Unreadable ${type.name} post", e)
            null
        }
    }

    fun isViewInLastPositionOnFeed(position: Int) = position == retrieveFeedList().size - 1

    fun userInputAreaVisibility(visible: Boolean) {
        userInputAreaVisibility.value = Event(visible)
    }

    fun isEditTextClicked(): LiveData<Event<Boolean>> = editTextClicked

    fun clearEditTextClick() {
        editTextClicked.value = Event(false)
    }

    fun onClearRecyclerFocus() {
        rvViewClearFocus.value = Event(Unit)
    }

    fun scrollDownRecycler() {
        onScrollDownRecycler.value = Event(Unit)
    }

    fun onCloseInfoPopUp() {
        onCloseInfoLayoutCard.value = Event(Unit)
    }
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

    /** After a log out, Tobi as a guest's start shows it: the landing page, no closed chats or feed of the line, the guest's thread. */
    fun startAsGuest() {
        _closedChatsReferences.value = Event(ChatHistory())
        retrieveFeedList().clear()
        postsRead = 0
        replaceLandpage()
        initialThreadTokenCreation()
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
        lastMessage?.let { sendMessage(it, showUI = false) }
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

    /** The how-to step's picture: loaded from its address into the step's image view, hidden when it can't be had. */
    fun getImageFromFirebase(url: String?, imageViewId: Int, layout: View) {
        val imageView = layout.findViewById<ImageView>(imageViewId) ?: return
        uiScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                }
            }
            if (bitmap != null) imageView.setImageBitmap(bitmap) else imageView.visibility = View.GONE
        }
    }

    /** The live chat's hand-over: in the chat's web view, or in the app's chat module with the visitor's details. */
    val onRedirectToChatWebView = MutableLiveData<Event<LiveChatWebPayload>>()
    val onRedirectToChat = MutableLiveData<Event<Pair<String?, String>>>()
    private var liveChatWebOpen = false

    fun redirectToChatWebView(visitor: ChatVisitor, redirectionInfo: ParamRedirectionInfo?, liveChatCloseMessage: String) {
        onRedirectToChatWebView.value = Event(LiveChatWebPayload(liveChatCloseMessage, redirectionInfo, visitor))
    }

    fun redirectToZopimChat(visitor: ChatVisitor, liveChatCloseMessage: String) {
        onRedirectToChat.value = Event(Pair(visitor.textSumary, liveChatCloseMessage))
    }

    fun setLiveChatVisibility(visible: Boolean) {
        liveChatWebOpen = visible
    }

    fun isLiveChatWebOpen() = liveChatWebOpen

    /** The payment card in the feed: whether it is the newest post, where it stands, and taking it out when paid. */
    fun isBillPaymentViewLastOnList() =
        retrieveFeedList().lastOrNull()?.postType == ChatbotResponseType.PAYMENTREDIRECTION_TEMPLATE

    fun getBillPaymentViewIndexIfExists(): Pair<Int, Boolean> {
        val index = retrieveFeedList().indexOfLast { it.postType == ChatbotResponseType.PAYMENTREDIRECTION_TEMPLATE }
        return Pair(index, index >= 0)
    }

    fun removeBillPaymentView(index: Int) {
        retrieveFeedList().removeAt(index)
    }

    /** A link the chat opens outside the app (the screen starts the browser). */
    val openExternalUrl = MutableLiveData<Event<String>>()

    fun openExternalUrl(url: String) {
        openExternalUrl.value = Event(url)
    }

    /** An offer's "read more": its description in the feedback overlay, whose accept button activates the offer. */
    var performOfferClick: ((Int) -> Unit)? = null
    private var readMoreOfferPosition = 0

    fun onOpenReadMoreFeedback(offer: HappyOfferElement, position: Int) {
        readMoreOfferPosition = position
        onFeedbackAsked.value = Event(FeedbackParameters(title = offer.paramTitle, message = offer.paramDescription,
            showAction1 = true, action1Message = offer.buttons?.firstOrNull()?.paramDisplayActionValue, actionTag1 = ACCEPT_OFFER))
    }

    fun invokeActivateClick(response: FeedbackResponse) {
        if (response.actionTag == ACCEPT_OFFER) performOfferClick?.invoke(readMoreOfferPosition)
    }

    override fun onCleared() {
        super.onCleared()
        uiScope.cancel()
    }

    companion object {
        const val ASKME_TIMEOUT = 5000L
        const val ACCEPT_OFFER = "chatbot.accept_offer"
    }
}
