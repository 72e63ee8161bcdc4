package qa.vodafone.myvodafone.data.models

import g.h.a.i_2

data class ValidateLoginRequest(
    @i_2(name = "sessionToken")
    val sessionToken: String,
)
