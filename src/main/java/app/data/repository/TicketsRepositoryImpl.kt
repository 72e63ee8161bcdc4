package app.data.repository

import app.chatbot.domain.Confirmable
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.TicketsResponse

class TicketsRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : Confirmable {

    suspend fun fetchAllTicketsByMsisdnAsync(): Deferred<TicketsResponse> =
        appNetworkInterface.getIncidentTicketsAsync()

    companion object {
        @Volatile
        private var instance: TicketsRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: TicketsRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
