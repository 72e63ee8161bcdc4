/*
 * Holds one resource record mapped from JSON by Moshi, where only menuItemId may be null.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Implementing java.io.Serializable allows instances to be written with Java serialization.
 */
data class VoVResource(
    @Json(name = "id") val id: Int,
    @Json(name = "menuItemId") val menuItemId: Int?,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String,
    @Json(name = "plans") val plans : List<String>
) : Serializable
