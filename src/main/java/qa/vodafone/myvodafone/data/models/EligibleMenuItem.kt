/*
 * Moshi-parsed flags for one menu entry, keyed by a numeric id.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

/**
 * hardLogin alone is nullable; the other fields are required.
 */
data class EligibleMenuItem(
    @Json(name = "id") val id: Int,
    @Json(name = "availability") val availability: Boolean,
    @Json(name = "visibility") val visibility: Boolean,
    @Json(name = "hardLogin") val hardLogin: Boolean?
)
