/*
 * Wraps five chatbot repository calls in suspend functions that turn each awaited result or
 * exception into a Result. Each method starts the repository request, awaits it inside the same
 * try block and returns Result.Success with the awaited value. A NoConnectivityException becomes
 * Failure.ApiFailure, and any other Exception becomes Failure.UnknownError, so callers see only
 * these two failure kinds. The methods share no state and can be called in any order.
 */
package app.domain.usecase

import app.domain.repository.ChatbotPerformanceRepository
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import qa.vodafone.myvodafone.data.models.chatbot.AskmeQuestion
import qa.vodafone.myvodafone.data.models.chatbot.MenuItemsResponse
import qa.vodafone.myvodafone.data.models.chatbot.PerformanceChatbotTimeRequest
import qa.vodafone.myvodafone.data.models.chatbot.SigninCredentials
import retrofit2.HttpException as j_2

class ChatbotPerformanceUseCase(private val chatbotPerformanceRepository: ChatbotPerformanceRepository) : BaseUseCase() {

    suspend fun performanceRecordInputTime(perfRequest: PerformanceChatbotTimeRequest): Result<Failure, Any> {
        return try {
            // Both starting the request and awaiting it are inside the try, so a failure at either
            // point becomes a Failure instead of propagating.
            val response = chatbotPerformanceRepository.performanceRecordInputTimeAsync(perfRequest)
            Result.Success(response.await())
        } catch (e: j_2) {
            Result.Failure(Failure.UnknownError)
        } catch (exception: Exception) {
            // HTTP errors were already taken by the branch above, so this only separates lost
            // connectivity from everything else.
            if (exception is NoConnectivityException)
                Result.Failure(Failure.ApiFailure)
            else Result.Failure(Failure.UnknownError)
        }
    }

    suspend fun askmeQuestion(): Result<Failure, AskmeQuestion> {
        return try {
            val response = chatbotPerformanceRepository.askmeQuestion()
            Result.Success(response.await())
        } catch (e: j_2) {
            Result.Failure(Failure.UnknownError)
        } catch (exception: Exception) {
            if (exception is NoConnectivityException) Result.Failure(Failure.ApiFailure)
            else Result.Failure(Failure.UnknownError)
        }
    }

    /**
     * Mirrors performanceRecordInputTime, with the same request type and error mapping, but calls
     * the repository's response-time method.
     */
    suspend fun performanceRecordResponseTime(perfRequest: PerformanceChatbotTimeRequest): Result<Failure, Any> {
        return try {
            val response = chatbotPerformanceRepository.performanceRecordResponseTimeAsync(perfRequest)
            Result.Success(response.await())
        } catch (e: j_2) {
            Result.Failure(Failure.UnknownError)
        } catch (exception: Exception) {
            if (exception is NoConnectivityException) Result.Failure(Failure.ApiFailure)
            else Result.Failure(Failure.UnknownError)
        }
    }

    suspend fun signinCredentials(): Result<Failure, SigninCredentials> {
        return try {
            val response = chatbotPerformanceRepository.signinCredentials()
            Result.Success(response.await())
        } catch (e: j_2) {
            Result.Failure(Failure.UnknownError)
        } catch (exception: Exception) {
            if (exception is NoConnectivityException) Result.Failure(Failure.ApiFailure)
            else Result.Failure(Failure.UnknownError)
        }
    }

    suspend fun fetchMenuItems(): Result<Failure, MenuItemsResponse> {
        return try {
            val response = chatbotPerformanceRepository.fetchMenuOptions()
            Result.Success(response.await())
        } catch (exception: Exception) {
            if (exception is NoConnectivityException) Result.Failure(Failure.ApiFailure)
            else Result.Failure(Failure.UnknownError)
        }
    }

}
