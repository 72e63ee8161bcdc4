/*
 * Carries the current loan amount, which Moshi maps from the JSON key loanAmount.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class CurrentLoanResponse(
    @i_2(name = "loanAmount") val loanAmount: Float
)
