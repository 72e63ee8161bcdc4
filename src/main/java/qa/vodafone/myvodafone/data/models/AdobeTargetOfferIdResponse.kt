/*
 * Moshi maps the JSON offerCode field into this non-null string property.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class AdobeTargetOfferIdResponse(
    @Json(name = "offerCode")
    val offerCode: String
)
