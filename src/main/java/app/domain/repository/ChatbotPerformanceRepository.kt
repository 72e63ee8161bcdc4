package app.domain.repository

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.chatbot.AskmeQuestion
import qa.vodafone.myvodafone.data.models.chatbot.MenuItemsResponse
import qa.vodafone.myvodafone.data.models.chatbot.PerformanceChatbotTimeRequest
import qa.vodafone.myvodafone.data.models.chatbot.SigninCredentials

/** The chatbot's menu, ask-me switch, sign-in credentials and response-time records. */
interface ChatbotPerformanceRepository {
    suspend fun fetchMenuOptions(): Deferred<MenuItemsResponse>
    suspend fun signinCredentials(): Deferred<SigninCredentials>
    suspend fun askmeQuestion(): Deferred<AskmeQuestion>
    suspend fun performanceRecordInputTimeAsync(perfRequest: PerformanceChatbotTimeRequest): Deferred<Any>
    suspend fun performanceRecordResponseTimeAsync(perfRequest: PerformanceChatbotTimeRequest): Deferred<Any>
}
