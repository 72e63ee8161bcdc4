package qa.vodafone.myvodafone.domain.usecase

import app.data.repository.CloudTransferRepositoryImpl
import app.domain.usecase.BaseUseCase
import app.domain.usecase.CloudTransferFailure
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import qa.vodafone.myvodafone.data.models.Cloud2TransferHistoryResponse
import qa.vodafone.myvodafone.data.models.CloudRecurringTransferRequest
import qa.vodafone.myvodafone.data.models.CloudTransferBucketsResponse
import qa.vodafone.myvodafone.data.models.CloudTransferEligibilityResponse
import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import qa.vodafone.myvodafone.data.models.CloudTransferRequest
import qa.vodafone.myvodafone.data.models.CloudTransferTargetMsisdnsResponse
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.RecurringTransferBucket
import qa.vodafone.myvodafone.data.models.SubscriptionBucket
import qa.vodafone.myvodafone.domain.entity.CloudTransferTargetType
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import retrofit2.HttpException
import retrofit2.Response

/**
 * Cloud transfer between lines: who may transfer, what and to whom, the transfers themselves and their history.
 * A server error with an error key comes back as [CloudTransferFailure] carrying the key.
 */
class CloudTransferUseCase(private val cloudTransferRepository: CloudTransferRepositoryImpl) : BaseUseCase() {

    // Cloud v1

    suspend fun getTransferEligibility(type: CloudTransferType? = null): Result<Failure, CloudTransferEligibilityResponse> =
        call { cloudTransferRepository.getTransferEligibility(type) }

    suspend fun getBuckets(type: CloudTransferType): Result<Failure, CloudTransferBucketsResponse> =
        call { cloudTransferRepository.getTransferEligibleBuckets(type) }.first { CloudTransferBucketsResponse(emptyList(), type) }

    suspend fun getTransferTargets(type: CloudTransferTargetType): Result<Failure, CloudTransferTargetMsisdnsResponse> =
        getTargetMsisdns(type)

    suspend fun getTransferHistory(numberOfDays: Int?): Result<Failure, List<CloudTransferHistory>> =
        call { cloudTransferRepository.getTransferHistory(numberOfDays) }

    // Cloud2

    suspend fun fetchEligibility(): Result<Failure, CloudTransferEligibilityResponse> =
        call { cloudTransferRepository.getCloud2TransferEligibility() }

    suspend fun getBuckets(msisdn: String?, plan: String?): Result<Failure, List<SubscriptionBucket>> =
        call { cloudTransferRepository.getSubscriptionBucketList(msisdn.orEmpty(), plan.orEmpty()) }

    suspend fun getRecurringTransferBuckets(msisdn: String?, plan: String?): Result<Failure, List<RecurringTransferBucket>> =
        call { cloudTransferRepository.getRecurringTransferEligibleBuckets(msisdn.orEmpty(), plan.orEmpty()) }

    suspend fun getTargetMsisdns(type: CloudTransferTargetType): Result<Failure, CloudTransferTargetMsisdnsResponse> =
        call { cloudTransferRepository.getTransferTargetMsisdns(type) }.first { CloudTransferTargetMsisdnsResponse(emptyList(), type) }

    suspend fun getCloudTransferHistory(numberOfDays: Int?): Result<Failure, Cloud2TransferHistoryResponse> =
        call { cloudTransferRepository.getCloud2TransferHistory(numberOfDays) }

    // Both generations

    suspend fun execute(request: CloudTransferRequest): Result<Failure, Unit> =
        send { cloudTransferRepository.requestTransfer(request) }

    suspend fun createRecurringTransfer(request: CloudRecurringTransferRequest): Result<Failure, Unit> =
        send { cloudTransferRepository.requestRecurringTransfer(request) }

    private suspend fun <T> call(request: () -> Deferred<T>): Result<Failure, T> =
        try {
            Result.Success(request().await())
        } catch (e: HttpException) {
            Result.Failure(failureOf(e.response()?.errorBody()))
        } catch (e: NoConnectivityException) {
            Result.Failure(Failure.NetworkConnection)
        } catch (e: Exception) {
            Result.Failure(Failure.ApiFailure)
        }

    private suspend fun send(request: () -> Deferred<Response<Unit>>): Result<Failure, Unit> =
        when (val result = call(request)) {
            is Result.Failure -> result
            is Result.Success ->
                if (result.b.isSuccessful) Result.Success(Unit) else Result.Failure(failureOf(result.b.errorBody()))
        }

    private fun failureOf(body: ResponseBody?): Failure =
        mapErrorContentBody(body, ErrorResponse::class.java)?.errorList?.firstOrNull()?.error
            ?.let { CloudTransferFailure(it) } ?: Failure.ApiFailure

    /** The sharing endpoints answer with a list holding one response. */
    private fun <T> Result<Failure, List<T>>.first(empty: () -> T): Result<Failure, T> =
        when (this) {
            is Result.Failure -> this
            is Result.Success -> Result.Success(b.firstOrNull() ?: empty())
        }
}
