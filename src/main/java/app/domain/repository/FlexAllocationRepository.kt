package app.domain.repository

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.SyreRexActivateRequest
import qa.vodafone.myvodafone.data.models.SyreRexBundlesResponse
import qa.vodafone.myvodafone.data.models.SyreRexStatusResponse
import retrofit2.Response

/** The flex allocation (SyreRex) bundles, their status and activation. */
interface FlexAllocationRepository {
    suspend fun getSyreRexBundles(): Deferred<List<SyreRexBundlesResponse>>
    suspend fun syreRexActivate(syreRexActivateRequest: SyreRexActivateRequest): Deferred<Response<Unit>>
    suspend fun getSyreRexStatus(): Deferred<SyreRexStatusResponse>
}
