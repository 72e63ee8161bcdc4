/*
 * Moshi-parsed response wrapping one VasStatus under the JSON key "status".
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class ProductsVasConditionResponse(
    @Json(name = "status") val status: VasStatus
)
