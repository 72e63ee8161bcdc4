/*
 * Holds a single integer version, read from the JSON key "version" through Moshi.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class ResourcesVersion(
    @Json(name = "version")
    val version :Int
)
