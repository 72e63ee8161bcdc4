package qa.vodafone.myvodafone.data.models.chatbot

import g.h.a.Json
import g.h.a.JsonClass

@JsonClass(generateAdapter = true)
data class SigninCredentials(
    @Json(name = "login_id_token")
    val login_id_token: String
)
