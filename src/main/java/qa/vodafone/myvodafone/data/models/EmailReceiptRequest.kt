/*
 * Moshi-serializable pair of an email ID and a transaction ID, under identically named JSON keys.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class EmailReceiptRequest(

    @Json(name = "emailId")
    val emailId: String,

    @Json(name = "transactionId")
    val transactionId: String
)
