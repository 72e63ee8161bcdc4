package qa.vodafone.myvodafone.data.models

import g.h.a.Json

data class LinkMsisdnResponse(
    @Json(name = "success") val success: Boolean?
)
