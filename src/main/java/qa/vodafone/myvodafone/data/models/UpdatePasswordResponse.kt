package qa.vodafone.myvodafone.data.models

import g.h.a.i_2

data class UpdatePasswordResponse(
    @i_2(name = "success") val success: Boolean?
)
