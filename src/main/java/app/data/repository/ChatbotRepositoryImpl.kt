/*
 * Wraps the chatbot network interface in one shared instance that attaches a hash to each outgoing
 * request body. Each body-sending call serialises its request with a lenient Gson instance and
 * passes that JSON to CryptoHelper.createChatbotHashForApi. It then sends the resulting hash
 * alongside the original object. The message read call is the only one passed through without a
 * hash. Results are the network layer's Deferred values, which the caller awaits.
 */
package app.data.repository

import app.network3.ChatbotNetworkInterface
import app.domain.repository.ChatbotRepository
import app.util.CryptoHelper
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenRequest
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenResponse
import qa.vodafone.myvodafone.data.models.chatbot.OauthUserClosedChatsRequest
import qa.vodafone.myvodafone.data.models.chatbot.OauthUserThreadRetrieveRequest
import qa.vodafone.myvodafone.data.models.chatbot.ThreadBaseMessage
import qa.vodafone.myvodafone.data.models.chatbot.ThreadTokenCreationRequest
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory.ChatHistory

class ChatbotRepositoryImpl private constructor(private val networkInterface: ChatbotNetworkInterface) : ChatbotRepository {

    /**
     * The hash is computed over this Gson's output, so changing its configuration changes the JSON
     * that is hashed for every request.
     */
    private val gson = GsonBuilder().apply { setLenient() }.create()

    companion object {
        @Volatile
        private var instance: ChatbotRepository? = null

        // Lazily creates the shared instance with double-checked locking
        fun getInstance(chatbotNetworkInterface: ChatbotNetworkInterface): ChatbotRepository {
            // As in getInstance elsewhere, an interface passed after the first creation is ignored
            // and the earlier instance is returned.
            return instance ?: synchronized(this) {
                instance ?: ChatbotRepositoryImpl(chatbotNetworkInterface).apply {
                    instance = this
                }
            }
        }
    }

    override suspend fun generateAuthTokenAsync(authTokenRequest: OauthTokenRequest): Deferred<OauthTokenResponse> {
        // Token generation sends no OAuth token, only the request and its hash.
        val hashStringAuth = CryptoHelper.createChatbotHashForApi(gson.toJson(authTokenRequest))
        return networkInterface.generateAuthTokenAsync(authTokenRequest, hashStringAuth)
    }

    override suspend fun initialThreadTokenCreationAsync(threadRequest: ThreadTokenCreationRequest): Deferred<ThreadBaseMessage> {
        val hashString = CryptoHelper.createChatbotHashForApi(gson.toJson(threadRequest))
        return networkInterface.initialThreadTokenCreationAsync(threadRequest, hashString)
    }

    override suspend fun retrieveActiveThread(userThreadRetrieve: OauthUserThreadRetrieveRequest, oauthToken: String): Deferred<Any> {
        val hashStringRetrieveThread = CryptoHelper.createChatbotHashForApi(gson.toJson(userThreadRetrieve))
        return networkInterface.retrieveActiveThread(userThreadRetrieve, oauthToken, hashStringRetrieveThread)
    }

    override suspend fun retrieveClosedChats(userClosedChats: OauthUserClosedChatsRequest, oauthToken: String): Deferred<ChatHistory> {
        val hashString = CryptoHelper.createChatbotHashForApi(gson.toJson(userClosedChats))
        return networkInterface.retrieveClosedChats(userClosedChats, oauthToken, hashString)
    }

    override suspend fun writeMessageAsync(writePath: String, message: Map<String, Any?>, oauthToken: String): Deferred<Any> {
        // The map itself is serialised and hashed, so the hash follows Gson's rendering of these
        // entries rather than any other encoding of the message.
        val hashString = CryptoHelper.createChatbotHashForApi(gson.toJson(message))
        return networkInterface.writeMessageAsync(writePath, message, oauthToken, hashString)
    }

    /**
     * Reading sends only the path, the from position and the OAuth token; no body is serialised,
     * so no hash is computed here.
     */
    override suspend fun readMessagesAsync(readPath: String, from: Int, oauthToken: String): Deferred<List<Map<String, Any?>>> =
        networkInterface.readMessagesAsync(readPath, from, oauthToken)
}
