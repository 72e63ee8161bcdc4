/*
 * Moshi maps the JSON activationId and apiToken fields here; either may be null.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class ActivationResponse(
    @Json(name = "activationId")
    val activationId: String?,

    @Json(name = "apiToken")
    val apiToken: String?
)
