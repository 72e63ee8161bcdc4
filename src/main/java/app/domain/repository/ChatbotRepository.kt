package app.domain.repository

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenRequest
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenResponse
import qa.vodafone.myvodafone.data.models.chatbot.OauthUserClosedChatsRequest
import qa.vodafone.myvodafone.data.models.chatbot.OauthUserThreadRetrieveRequest
import qa.vodafone.myvodafone.data.models.chatbot.ThreadBaseMessage
import qa.vodafone.myvodafone.data.models.chatbot.ThreadTokenCreationRequest
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory.ChatHistory

/** The chatbot's tokens and threads. */
interface ChatbotRepository {
    suspend fun generateAuthTokenAsync(authTokenRequest: OauthTokenRequest): Deferred<OauthTokenResponse>
    suspend fun initialThreadTokenCreationAsync(threadRequest: ThreadTokenCreationRequest): Deferred<ThreadBaseMessage>
    suspend fun retrieveActiveThread(userThreadRetrieve: OauthUserThreadRetrieveRequest, oauthToken: String): Deferred<Any>
    suspend fun retrieveClosedChats(userClosedChats: OauthUserClosedChatsRequest, oauthToken: String): Deferred<ChatHistory>
    suspend fun writeMessageAsync(writePath: String, message: Map<String, Any?>, oauthToken: String): Deferred<Any>
    suspend fun readMessagesAsync(readPath: String, from: Int, oauthToken: String): Deferred<List<Map<String, Any?>>>
}
