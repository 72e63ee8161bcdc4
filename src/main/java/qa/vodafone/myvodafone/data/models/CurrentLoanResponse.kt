package qa.vodafone.myvodafone.data.models

import g.h.a.i_2

data class CurrentLoanResponse(
    @i_2(name = "loanAmount") val loanAmount: Float
)
