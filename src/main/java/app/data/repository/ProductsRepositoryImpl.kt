package app.data.repository

import app.domain.repository.ProductsRepository
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse

class ProductsRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : ProductsRepository {

    override suspend fun fetchRechargeProductsAsync(): Deferred<List<RechargeProductsResponse>> =
        appNetworkInterface.getRechargeProducts()

    companion object {
        @Volatile
        private var instance: ProductsRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: ProductsRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
