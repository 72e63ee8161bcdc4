package app.data.repository

import app.domain.repository.BenefitsRepository
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.BenefitCouponResponse
import qa.vodafone.myvodafone.data.models.BenefitsListResponse
import retrofit2.Response

class BenefitsRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : BenefitsRepository {

    suspend fun fetchBenefitsList(fetchResources: Boolean, fetchCoupons: Boolean): Deferred<BenefitsListResponse> =
        appNetworkInterface.getBenefitsList(fetchResources, fetchCoupons)

    suspend fun addBenefit(benefitId: String, benefitName: String): Deferred<Response<Unit>> =
        appNetworkInterface.addBenefit(benefitId, benefitName)

    suspend fun deleteBenefit(benefitId: String, benefitName: String): Deferred<Response<Unit>> =
        appNetworkInterface.deleteBenefit(benefitId, benefitName)

    suspend fun fetchBenefitCoupon(benefitId: String, benefitName: String): Deferred<BenefitCouponResponse> =
        appNetworkInterface.getBenefitCoupon(benefitId, benefitName)

    companion object {
        @Volatile
        private var instance: BenefitsRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: BenefitsRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
