package app.data.repository

import app.chatbot.domain.Pageable
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody

class ResourcesRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : Pageable {

    fun downloadResourcesAsync(lastVersion: Int, appVersion: String, os: String): Deferred<ResponseBody> =
        appNetworkInterface.downloadResources(lastVersion, appVersion, os)

    fun downloadLabeebAsync(lastVersion: Int): Deferred<ResponseBody> =
        appNetworkInterface.downloadLabeebAsync(lastVersion)

    companion object {
        @Volatile
        private var instance: ResourcesRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: ResourcesRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
