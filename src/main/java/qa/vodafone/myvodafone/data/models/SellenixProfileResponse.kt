/*
 * Carries a card number, its status and an eligibility flag, each tied by Moshi's Json annotation
 * (aliased i_2) to a same-named JSON key.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class SellenixProfileResponse(
    @i_2(name = "cardNumber") val cardNumber: String,
    @i_2(name = "cardStatus") val cardStatus: String,
    @i_2(name = "eligible") val eligible: Boolean
    )
