/*
 * Moshi reads the link result here; success is nullable, so a null value is distinct from false.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class LinkMsisdnResponse(
    @Json(name = "success") val success: Boolean?
)
