/*
 * Moshi model for a JSON object that holds app, device and OS details under a single "clientInfo"
 * key.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class ClientInfo(
    @Json(name = "clientInfo") val clientInfo: qa.vodafone.myvodafone.data.models.ClientInfo.ClientInfo
) {
    data class ClientInfo(
        @Json(name = "appVersion") val appVersion: String,
        @Json(name = "deviceType") val deviceType: String,
        @Json(name = "os") val os: String,
        @Json(name = "osVersion") val osVersion: String
    )
}
