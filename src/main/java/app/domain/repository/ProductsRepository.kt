package app.domain.repository

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse

/** The products: recharge products, the catalogue and the value-added services. */
interface ProductsRepository {
    suspend fun fetchRechargeProductsAsync(): Deferred<List<RechargeProductsResponse>>
}
