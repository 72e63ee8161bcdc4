/*
 * Moshi JSON request holding an MSISDN, with channel and os defaulting to App and Android when
 * callers omit them.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json

data class OauthUserThreadRetrieveRequest(
    @Json(name = "MSISDN")
    val MSISDN: String,
    @Json(name = "channel")
    val channel: String = "App",
    @Json(name = "os")
    val os: String? = "Android"
)
