package qa.vodafone.myvodafone.data.models.chatbot

import g.h.a.Json

data class OauthUserThreadRetrieveRequest(
    @Json(name = "MSISDN")
    val MSISDN: String,
    @Json(name = "channel")
    val channel: String = "App",
    @Json(name = "os")
    val os: String? = "Android"
)
