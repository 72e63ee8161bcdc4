/*
 * Moshi JSON body pairing MSISDN and threadId with an integer daysCount; none of the three fields
 * has a default.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json

data class OauthUserClosedChatsRequest(
    @Json(name = "MSISDN")
    val MSISDN: String,
    @Json(name = "threadId")
    val threadId: String,
    @Json(name = "daysCount")
    val daysCount: Int,
)
