package app.data.repository

import app.domain.repository.QmilesRepository
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.SellenixProfileResponse
import retrofit2.Response

class SellenixRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : QmilesRepository {

    suspend fun addSellenixCardAsync(cardNumber: String): Deferred<Response<Unit>> =
        appNetworkInterface.addSellenixCard(cardNumber)

    suspend fun deleteSellenixCardAsync(): Deferred<Response<Unit>> =
        appNetworkInterface.deleteSellenixCard()

    suspend fun fetchSellenixProfileAsync(): Deferred<SellenixProfileResponse> =
        appNetworkInterface.getSellenixProfile()

    suspend fun updateSellenixProfileAsync(cardNumber: String): Deferred<Response<Unit>> =
        appNetworkInterface.updateSellenixCard(cardNumber)

    companion object {
        @Volatile
        private var instance: SellenixRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: SellenixRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
