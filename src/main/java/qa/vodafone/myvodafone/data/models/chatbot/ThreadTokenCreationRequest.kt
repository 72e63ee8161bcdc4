/*
 * Moshi JSON body for a thread-token request; requestType, channel and os default to fixed values,
 * while MSISDN and userId default to null.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates an adapter for this class at build time instead of using reflection.
 */
@JsonClass(
  generateAdapter = true
)
public data class ThreadTokenCreationRequest(
   @Json(name = "MSISDN") public val MSISDN: String? = null,
   @Json(name = "requestType") public val requestType: String = "createThreadToken",
   @Json(name = "channel") public val channel: String = "App",
   @Json(name = "os") public val os: String = "Android",
   @Json(name = "userId") public val userId: String? = null
)
