/*
 * Wraps the repository's ticket fetch in a Result. Success carries the TicketsResponse, and any
 * HttpException becomes OfferFailure without its body being read. Other exceptions, including a
 * failed cast to TicketsRepositoryImpl, become Failure.UnknownError.
 */
package app.domain.usecase

import app.data.repository.TicketsRepositoryImpl
import app.chatbot.domain.Confirmable
import app.util.Failure
import app.util.Result
import qa.vodafone.myvodafone.data.models.TicketsResponse
import retrofit2.HttpException

class TicketsUseCase(private val ticketsRepository: Confirmable) {

    suspend fun fetchUserTickets(): Result<Failure, TicketsResponse> {
        return try {
            val fetchUserTicketsResponse = (ticketsRepository as TicketsRepositoryImpl).fetchAllTicketsByMsisdnAsync().await() as TicketsResponse
            Result.Success(fetchUserTicketsResponse)
        } catch (e: HttpException) {
            Result.Failure(OfferFailure())
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Failure(Failure.UnknownError)
        }
    }
}
