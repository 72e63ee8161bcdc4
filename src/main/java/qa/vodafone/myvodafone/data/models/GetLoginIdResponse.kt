package qa.vodafone.myvodafone.data.models

import g.h.a.Json

data class GetLoginIdResponse(
    @Json(name = "loginUserName") val loginUserName: String?,
    @Json(name = "uniqueUserKey") val uniqueUserKey: String?
)
