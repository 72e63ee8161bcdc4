/*
 * Wraps one login ID token as JSON under the key login_id_token, using a Moshi-generated adapter.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SigninCredentials(
    @Json(name = "login_id_token")
    val login_id_token: String
)
