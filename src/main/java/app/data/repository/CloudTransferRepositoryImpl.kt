package app.data.repository

import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.Cloud2TransferHistoryResponse
import qa.vodafone.myvodafone.data.models.CloudRecurringTransferRequest
import qa.vodafone.myvodafone.data.models.CloudTransferBucketsResponse
import qa.vodafone.myvodafone.data.models.CloudTransferEligibilityResponse
import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import qa.vodafone.myvodafone.data.models.CloudTransferRequest
import qa.vodafone.myvodafone.data.models.CloudTransferTargetMsisdnsResponse
import qa.vodafone.myvodafone.data.models.RecurringTransferBucket
import qa.vodafone.myvodafone.data.models.SubscriptionBucket
import qa.vodafone.myvodafone.domain.entity.CloudTransferTargetType
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import retrofit2.Response

/** The Cloud sharing endpoints: eligibility, target lines, transferable buckets, transfers and their history. */
class CloudTransferRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) {

    fun getTransferEligibility(type: CloudTransferType?): Deferred<CloudTransferEligibilityResponse> =
        appNetworkInterface.getTransferEligibility(type)

    fun getCloud2TransferEligibility(): Deferred<CloudTransferEligibilityResponse> =
        appNetworkInterface.getCloud2TransferEligibility()

    fun getTransferEligibleBuckets(type: CloudTransferType): Deferred<List<CloudTransferBucketsResponse>> =
        appNetworkInterface.getTransferEligibleBuckets(type)

    fun getSubscriptionBucketList(targetMsisdn: String, targetPlan: String): Deferred<List<SubscriptionBucket>> =
        appNetworkInterface.getSubscriptionBucketList(targetMsisdn, targetPlan)

    fun getRecurringTransferEligibleBuckets(targetMsisdn: String, targetPlan: String): Deferred<List<RecurringTransferBucket>> =
        appNetworkInterface.getRecurringTransferEligibleBuckets(targetMsisdn, targetPlan)

    fun getTransferTargetMsisdns(type: CloudTransferTargetType): Deferred<List<CloudTransferTargetMsisdnsResponse>> =
        appNetworkInterface.getTransferTargetMsisdns(type)

    fun requestTransfer(request: CloudTransferRequest): Deferred<Response<Unit>> =
        appNetworkInterface.requestTransferAsync(request)

    fun requestRecurringTransfer(request: CloudRecurringTransferRequest): Deferred<Response<Unit>> =
        appNetworkInterface.requestRecurringTransferSync(request)

    fun getTransferHistory(numberOfDays: Int?): Deferred<List<CloudTransferHistory>> =
        appNetworkInterface.getTransferHistory(numberOfDays)

    fun getCloud2TransferHistory(numberOfDays: Int?): Deferred<Cloud2TransferHistoryResponse> =
        appNetworkInterface.getCloud2TransferHistory(numberOfDays)

    companion object {
        @Volatile
        private var instance: CloudTransferRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: CloudTransferRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
