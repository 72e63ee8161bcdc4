/*
 * Holds one JSON record from Moshi, with each property tied to the key of the same name through
 * the aliased Json annotation; it carries prices, a remaining amount and labels for category, type
 * and unit.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

/**
 * Only amountScale is nullable. displayOrder is a String, so sorting by it numerically needs
 * parsing first.
 */
data class CloudTransferBucket(

    @i_2(name = "amountScale")
    val amountScale: List<Long>?,

    @i_2(name = "category")
    val category: String,

    @i_2(name = "description")
    val description: String,

    @i_2(name = "displayOrder")
    val displayOrder: String,

    @i_2(name = "finalPrice")
    val finalPrice: Double,

    @i_2(name = "id")
    val id: String,

    @i_2(name = "name")
    val name: String,

    @i_2(name = "originalPrice")
    val originalPrice: Double,

    @i_2(name = "productId")
    val productId: String,

    @i_2(name = "remainingAmount")
    val remainingAmount: Double,

    @i_2(name = "subType")
    val subType: String,

    @i_2(name = "unitType")
    val unitType: String
)
