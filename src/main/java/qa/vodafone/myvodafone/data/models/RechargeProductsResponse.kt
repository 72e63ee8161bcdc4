/*
 * Describes a recharge product category and its products as read from JSON with Moshi. The Json
 * annotation, imported as i_2, binds each property to a JSON key of the same name.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class RechargeProductsResponse(
    @i_2(name = "id") val id: String,
    @i_2(name = "categoryName") val categoryName: String,
    @i_2(name = "showPayBalanceCard") val showPayBalanceCard: Boolean,
    @i_2(name = "order") val order: Int,
    @i_2(name = "productList") val productList: List<ProductType>
) {
    /**
     * One product inside a category's productList. bundleId is the only nullable property, and
     * canBeBoughtUsingBalance is the only one with a default value, which is false.
     */
    data class ProductType(
        @i_2(name = "id") val id: String,
        @i_2(name = "name") val name: String,
        @i_2(name = "price") val price: Double,
        @i_2(name = "canBeBoughtUsingBalance") val canBeBoughtUsingBalance: Boolean = false,
        @i_2(name = "bundleId") val bundleId: String?,
        @i_2(name = "amount") val amount: Double,
        @i_2(name = "unitTypeKey") val unitTypeKey: String,
        @i_2(name = "description") val description: String
    )

}
