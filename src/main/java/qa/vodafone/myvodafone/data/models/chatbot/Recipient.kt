/*
 * Models a chatbot recipient; JSON "id" maps here, defaulting empty.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Recipient(
    @Json(name = "id") var id: String = ""
)
