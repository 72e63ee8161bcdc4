package app.data.repository

import app.network3.AppNetworkInterface
import app.domain.repository.FlexAllocationRepository
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.SyreRexActivateRequest
import qa.vodafone.myvodafone.data.models.SyreRexBundlesResponse
import qa.vodafone.myvodafone.data.models.SyreRexStatusResponse

class SyreRexRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) :
    FlexAllocationRepository {
    companion object {
        @Volatile
        private var instance: SyreRexRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: SyreRexRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }

    override suspend fun getSyreRexBundles(): Deferred<List<SyreRexBundlesResponse>> {
        return appNetworkInterface.getSyreRexBundles()
    }

    override suspend fun syreRexActivate(syreRexActivateRequest: SyreRexActivateRequest) =
        appNetworkInterface.activateSyreRex(syreRexActivateRequest)

    override suspend fun getSyreRexStatus(): Deferred<SyreRexStatusResponse> {
        return appNetworkInterface.getSyreRexStatus()
    }
}
