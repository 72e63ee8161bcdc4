/*
 * Moshi JSON body carrying an MSISDN; requestType defaults to "createToken", and the nullable
 * threadId defaults to empty.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json

data class OauthTokenRequest(
    @Json(name = "MSISDN")
    val MSISDN: String,
    @Json(name = "requestType")
    val requestType: String = "createToken",
    @Json(name = "threadId")
    val threadId: String? = ""
)
