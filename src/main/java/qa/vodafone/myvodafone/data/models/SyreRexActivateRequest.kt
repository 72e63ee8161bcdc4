/*
 * Request body that Moshi serializes with productId and productName keys.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class SyreRexActivateRequest(
    @Json(name = "productId")
    val productId: String,
    @Json(name = "productName")
    val productName: String
)
