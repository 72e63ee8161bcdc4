/*
 * Forwards chatbot menu, sign-in, question and timing calls to the injected network interface
 * through one shared instance. Each method returns the network layer's Deferred unchanged, and
 * callers await it. The two timing methods first unpack a PerformanceChatbotTimeRequest into three
 * non-null string arguments.
 */
package app.data.repository

import app.network3.ChatbotPerformanceNetworkInterface
import app.domain.repository.ChatbotPerformanceRepository
import app.core.strings.empty
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.chatbot.AskmeQuestion
import qa.vodafone.myvodafone.data.models.chatbot.MenuItemsResponse
import qa.vodafone.myvodafone.data.models.chatbot.PerformanceChatbotTimeRequest
import qa.vodafone.myvodafone.data.models.chatbot.SigninCredentials

class ChatbotPerformanceRepositoryImpl private constructor(private val networkInterface: ChatbotPerformanceNetworkInterface) : ChatbotPerformanceRepository {

    companion object {
        @Volatile
        private var instance: ChatbotPerformanceRepository? = null

        // Lazily creates the shared instance with double-checked locking
        fun getInstance(chatbotPerformanceNetworkInterface: ChatbotPerformanceNetworkInterface): ChatbotPerformanceRepository {
            // Only the first call's network interface is used; a later call that passes a
            // different interface still gets the instance built earlier.
            return instance ?: synchronized(this) {
                instance ?: ChatbotPerformanceRepositoryImpl(chatbotPerformanceNetworkInterface).apply {
                    instance = this
                }
            }
        }
    }

    override suspend fun fetchMenuOptions(): Deferred<MenuItemsResponse> {
        return networkInterface.fetchMenuOptions()
    }

    override suspend fun signinCredentials(): Deferred<SigninCredentials> {
        return networkInterface.signinCredentials()
    }

    override suspend fun askmeQuestion(): Deferred<AskmeQuestion> {
        return networkInterface.askmeQuestion()
    }

    override suspend fun performanceRecordInputTimeAsync(perfRequest: PerformanceChatbotTimeRequest): Deferred<Any> {
        // A null threadId or messageId becomes an empty string and a null timestamp becomes
        // String.empty(), so the network call always gets three non-null arguments.
        return networkInterface.performanceRecordInputTimeAsync(perfRequest.threadId ?: "", perfRequest.messageId ?: "", perfRequest.timestamp
                ?: String.empty())
    }

    override suspend fun performanceRecordResponseTimeAsync(perfRequest: PerformanceChatbotTimeRequest): Deferred<Any> {
        // The null handling matches the input-time call; only the target network method differs.
        return networkInterface.performanceRecordResponseTimeAsync(perfRequest.threadId ?: "", perfRequest.messageId ?: "", perfRequest.timestamp
                ?: String.empty())
    }
}
