package qa.vodafone.myvodafone.data.models

import g.h.a.i_2

data class ValidateLoginResponse(
    @i_2(name = "userName")
    val userName: String?,
)
