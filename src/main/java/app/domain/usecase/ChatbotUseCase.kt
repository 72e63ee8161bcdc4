/*
 * Wraps each chatbot repository call in a suspend function that awaits the deferred response and
 * returns a Result: either Success with the response body or a Failure. Every public method maps
 * errors the same three ways. An HttpException goes through defaultErrorHandling, which reads the
 * error body into a ChatBotDefaultRequestFailure. A NoConnectivityException becomes ApiFailure,
 * and any other exception becomes UnknownError. initialThreadTokenCreation returns the
 * ThreadBaseMessage whose paths, ids and token sendMessage and readMessages need, so a thread must
 * exist before messages can be written or read.
 */
package app.domain.usecase

import app.domain.repository.ChatbotRepository
import app.util.Result as Either
import app.util.Failure
import app.util.NoConnectivityException
import app.core.strings.empty
import qa.vodafone.myvodafone.data.models.ChatHistoryErrorResponse
import qa.vodafone.myvodafone.data.models.chatbot.Message
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenRequest
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenResponse
import qa.vodafone.myvodafone.data.models.chatbot.OauthUserClosedChatsRequest
import qa.vodafone.myvodafone.data.models.chatbot.OauthUserThreadRetrieveRequest
import qa.vodafone.myvodafone.data.models.chatbot.Recipient
import qa.vodafone.myvodafone.data.models.chatbot.Sender
import qa.vodafone.myvodafone.data.models.chatbot.ThreadBaseMessage
import qa.vodafone.myvodafone.data.models.chatbot.ThreadTokenCreationRequest
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory.ChatHistory
import retrofit2.HttpException

/**
 * Holds no state but the repository; each method builds its request, calls the repository and
 * keeps nothing between calls.
 */
class ChatbotUseCase(private val chatbotRepository: ChatbotRepository) : BaseUseCase() {

    /**
     * Parses the HTTP error body as ChatHistoryErrorResponse; a null parse result or null fields
     * become empty strings, so an error whose body parses to null gives
     * ChatBotDefaultRequestFailure with both message and code empty.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun defaultErrorHandling(e: HttpException): Either.Failure<Failure> {
        return try {
            val defaultRequestFailure =
                when (e.code()) {
                    // A 409 is its own case, but it builds the failure from the same parsed
                    // errorMessage and errorCode as every other status code.
                    409 -> {
                        // The nullable cast lets a null result through, while a non-null body of
                        // another type throws and falls to the catch below.
                        val errorResponse =
                            e.mapErrorBody(ChatHistoryErrorResponse::class.java) as ChatHistoryErrorResponse?
                        ChatBotDefaultRequestFailure(
                            errorResponse?.errorMessage ?: String.empty(),
                            errorResponse?.errorCode ?: String.empty()
                        )
                    }
                    else -> {
                        val errorResponse =
                            e.mapErrorBody(ChatHistoryErrorResponse::class.java) as ChatHistoryErrorResponse?
                        ChatBotDefaultRequestFailure(
                            errorResponse?.errorMessage ?: String.empty(),
                            errorResponse?.errorCode ?: String.empty()
                        )
                    }
                }
            Either.Failure(defaultRequestFailure)
        } catch (e: Exception) {
            // Any exception while reading or casting the error body yields UnknownError instead of
            // escaping from the caller's catch block.
            Either.Failure(Failure.UnknownError)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun generateAuthToken(authTokenRequest: OauthTokenRequest):
            Either<Failure, OauthTokenResponse> {
            return try {
                // Both the repository call and await sit inside the try, so an exception from
                // either one reaches the catch clauses below.
                val apiResponse = chatbotRepository.generateAuthTokenAsync(authTokenRequest)
                Either.Success(
                    apiResponse.await()
                )
            } catch (e: HttpException) {
                // HttpException must be caught before the general Exception clause; in the other
                // order every HTTP error would be reported as UnknownError.
                defaultErrorHandling(e)
            } catch (e: Exception) {
                // Only a NoConnectivityException maps to ApiFailure; every other non-HTTP
                // exception is reported as UnknownError.
                if (e is NoConnectivityException)
                    Either.Failure(Failure.ApiFailure)
                else
                    Either.Failure(Failure.UnknownError)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun initialThreadTokenCreation(threadRequest: ThreadTokenCreationRequest):
            Either<Failure, ThreadBaseMessage> {
        return try {
            // The resulting ThreadBaseMessage carries the writePath, readPath, userId, threadId,
            // messageReqBody and oauthToken that sendMessage and readMessages take from it.
            val apiResponse = chatbotRepository.initialThreadTokenCreationAsync(threadRequest)
            Either.Success(
                apiResponse.await()
            )
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException)
                Either.Failure(Failure.ApiFailure)
            else
                Either.Failure(Failure.UnknownError)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun retrieveActiveThread(
        msisdn: String,
        channel: String,
        os: String,
        oauthToken: String
    ): Either<Failure, Any> {
        return try {
            // The three identifiers form the request body, while the token is passed to the
            // repository separately.
            val retrieveActiveThreadRequest = OauthUserThreadRetrieveRequest(msisdn, channel, os)
            val apiResponse =
                chatbotRepository.retrieveActiveThread(retrieveActiveThreadRequest, oauthToken)
            // The result is typed Any, so the caller must know the response shape and cast it.
            Either.Success(
                apiResponse.await()
            )
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException)
                Either.Failure(Failure.ApiFailure)
            else
                Either.Failure(Failure.UnknownError)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun retrieveClosedChats(
        msisdn: String,
        threadId: String,
        daysCount: Int,
        oauthToken: String
    ): Either<Failure, ChatHistory> {
        return try {
            // daysCount is passed on unchecked, so zero or negative values reach the server as
            // given.
            val closedChatsRequest = OauthUserClosedChatsRequest(msisdn, threadId, daysCount)
            val apiResponse =
                chatbotRepository.retrieveClosedChats(closedChatsRequest, oauthToken)
            Either.Success(
                apiResponse.await()
            )
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException)
                Either.Failure(Failure.ApiFailure)
            else
                Either.Failure(Failure.UnknownError)
        }
    }

    /** Writes the user's message to the thread, with the session it goes with. */
    @Suppress("TooGenericExceptionCaught")
    suspend fun sendMessage(thread: ThreadBaseMessage, message: Message): Either<Failure, Any> {
        return try {
            // The map keys name the body's fields: the sender is built from the thread's userId,
            // the recipient from its threadId, and messageReqBody is forwarded as it is.
            val body = mapOf("messageReqBody" to thread.messageReqBody, "message" to message,
                "sender" to Sender(thread.userId), "recipient" to Recipient(thread.threadId))
            // The path and the token both come from the thread, so this method takes no separate
            // token argument.
            Either.Success(chatbotRepository.writeMessageAsync(thread.writePath, body, thread.oauthToken).await())
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException) Either.Failure(Failure.ApiFailure) else Either.Failure(Failure.UnknownError)
        }
    }

    /** The thread's posts from the given index on. */
    @Suppress("TooGenericExceptionCaught")
    suspend fun readMessages(thread: ThreadBaseMessage, from: Int): Either<Failure, List<Map<String, Any?>>> {
        return try {
            // from is forwarded unchanged, so passing 5 asks for the posts from index 5 onward.
            Either.Success(chatbotRepository.readMessagesAsync(thread.readPath, from, thread.oauthToken).await())
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException) Either.Failure(Failure.ApiFailure) else Either.Failure(Failure.UnknownError)
        }
    }
}
