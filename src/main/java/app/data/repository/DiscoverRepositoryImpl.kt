package app.data.repository

import app.chatbot.domain.Exportable
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import qa.vodafone.myvodafone.data.models.DiscoverTileResponse
import retrofit2.Call

class DiscoverRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : Exportable {

    suspend fun fetchDiscoverTiles(): Deferred<DiscoverTileResponse> =
        appNetworkInterface.getDiscoverTiles()

    fun getAdobeTargetOfferId(encryptedMsisdn: String): Call<ResponseBody> =
        appNetworkInterface.getAdobeAuthCode(encryptedMsisdn)

    companion object {
        @Volatile
        private var instance: DiscoverRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: DiscoverRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
