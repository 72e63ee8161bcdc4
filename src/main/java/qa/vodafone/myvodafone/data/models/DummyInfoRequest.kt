/*
 * Serializable Moshi model that holds only a nullable transactionId.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

import java.io.Serializable

data class DummyInfoRequest(
    @Json(name = "transactionId")
    val transactionId: String?
) : Serializable
