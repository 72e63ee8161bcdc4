package app.data.repository

import app.domain.repository.PromotionsRepository
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.PromotionDetailResponse
import qa.vodafone.myvodafone.data.models.PromotionResponse

class PromotionsRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : PromotionsRepository {

    suspend fun fetchPromotionsAsync(): Deferred<List<PromotionResponse>> =
        appNetworkInterface.getPromotions()

    suspend fun fetchPromotionDetailsByIdAsync(promotionId: Int): Deferred<PromotionDetailResponse> =
        appNetworkInterface.getPromotionDetail(promotionId)

    suspend fun fetchUserPromotionsAsync(): Deferred<List<PromotionResponse>> =
        appNetworkInterface.getLinkedPromotions()

    suspend fun fetchUserPromotionDetailsByIdAsync(promotionId: Int): Deferred<PromotionDetailResponse> =
        appNetworkInterface.getLinkedPromotionDetail(promotionId)

    companion object {
        @Volatile
        private var instance: PromotionsRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: PromotionsRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }

        fun instance(appNetworkInterface: AppNetworkInterface) = getInstance(appNetworkInterface)
    }
}
