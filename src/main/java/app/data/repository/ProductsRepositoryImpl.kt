package app.data.repository

import app.domain.repository.ProductsRepository
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.ActivateFromRecharge
import qa.vodafone.myvodafone.data.models.BillLimitResponse
import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse
import qa.vodafone.myvodafone.data.models.ProductsVasConditionResponse
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse
import retrofit2.Response

class ProductsRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : ProductsRepository {

    override suspend fun fetchRechargeProductsAsync(): Deferred<List<RechargeProductsResponse>> =
        appNetworkInterface.getRechargeProducts()

    fun activateProduct(productId: String, productName: String, fromRecharge: Boolean): Deferred<Response<Unit>> =
        appNetworkInterface.activateProduct(productId, productName, ActivateFromRecharge(fromRecharge))

    fun fetchProducts(): Deferred<ProductsCategoriesResponse> = appNetworkInterface.getProducts()

    fun deactivateProduct(productId: String, productName: String): Deferred<Response<Unit>> =
        appNetworkInterface.getDeactivateProduct(productId, productName, ActivateFromRecharge(false))

    fun fetchVasConditions(): Deferred<ProductsVasConditionResponse> = appNetworkInterface.getVasConditions()

    fun setVas(enabled: Boolean): Deferred<Response<Unit>> =
        if (enabled) appNetworkInterface.activateVas() else appNetworkInterface.deactivateVasSync()

    fun getBillLimitInfo(): Deferred<Response<BillLimitResponse>> = appNetworkInterface.getBillLimitInfo()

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
