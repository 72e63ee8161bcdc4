/*
 * Carries three nullable strings, each read by Moshi from the JSON key of the same name.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2
import java.io.Serializable

/**
 * Implementing java.io.Serializable lets an instance be serialized along with its three String
 * fields.
 */
data class BillInfoDetailsResponse(
    @param:i_2(name = "transactionId")
    val transactionId: String?,
    @param:i_2(name = "paymentGatewayURL")
    val paymentGatewayURL: String?,
    @param:i_2(name = "requestParams")
    val requestParams: String?,
) : Serializable {
}
