/*
 * Moshi JSON model holding a single required oauthToken string.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json

data class OauthTokenResponse(
    @Json(name = "oauthToken")
    val oauthToken: String
)
