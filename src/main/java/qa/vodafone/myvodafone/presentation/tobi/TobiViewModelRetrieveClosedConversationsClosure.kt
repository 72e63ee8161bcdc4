/*
 * Fetches closed chatbot conversations for a thread and stores them on the view model for
 * observers. For error codes CODE_003 and CODE_005, it removes the event listener and starts a
 * token refresh.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.chatbot.MessageReqBody
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenRequest
import app.domain.usecase.ChatBotDefaultRequestFailure
import app.util.Event
import app.core.strings.empty

class TobiViewModelRetrieveClosedConversationsClosure(private val viewModel: TobiViewModel, private val messageReqBody: MessageReqBody) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val encryptedMsisdn = viewModel.user?.encryptedMsisdn ?: String.empty()
        // If no user is set, String.empty() is used as the MSISDN, and 30 is passed as the third
        // argument.
        viewModel.chatbotUseCase.retrieveClosedChats(encryptedMsisdn, messageReqBody.threadId, 30,
                messageReqBody.sessionToken)
                .fold({ error ->
                    if (error is ChatBotDefaultRequestFailure) {
                        // Only a ChatBotDefaultRequestFailure is checked for codes; any other
                        // failure goes straight to the log.
                        when (error.errorCode) {
                            "CODE_003", "CODE_005" -> {
                                val tokenStatus = "token refresh: ${error.errorMessage}"
                                viewModel.removeEventListener()
                                // Users whose loggedIn is exactly true are identified by encrypted
                                // MSISDN; false or null uses baseMessage.userId instead.
                                val userData = if (viewModel.baseMessage.loggedIn == true) {
                                    viewModel.user?.encryptedMsisdn
                                } else {
                                    viewModel.baseMessage.userId
                                }
                                val oauthTokenRequest = OauthTokenRequest(userData.toString(), threadId = viewModel.baseMessage.threadId)
                                // The refresh reuses baseMessage's thread id and passes
                                // needClosedChats = true.
                                viewModel.refreshThreadOauthActiveThreadCall(oauthTokenRequest, needClosedChats = true)
                            }
                            else -> error.errorMessage
                        }
                    }
                   // Every failure is logged, including the two refresh codes.
                   Log.i("Chat History result", "$error")
                }, { response ->
                    viewModel.closedChatConversations = response
                    // The stored list is wrapped in an Event before it is posted.
                    viewModel._closedChatsReferences.value = Event(viewModel.closedChatConversations)
                    true
                })
    }
}
