/*
 * Moshi model reading the API token out of a session reply.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class SessionResponse(
    @Json(name = "apiToken") val apiToken: String
)
