/*
 * Moshi model exposing the last four card digits from a save-card reply.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class SaveCardResponse(
    @Json(name = "lastFourDigits") val lastFourDigits: String
)
