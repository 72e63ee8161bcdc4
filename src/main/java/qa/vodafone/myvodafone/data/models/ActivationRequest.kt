/*
 * Holds an activation request body; Moshi names each JSON key by its @Json annotation and nests
 * app and OS details under clientInfo.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class ActivationRequest(
    @Json(name = "clientInfo") val clientInfo: ClientInfo,
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "devicePublicKey") val devicePublicKey: String,
    @Json(name = "oneTimeToken") val oneTimeToken: String
) {
    /**
     * Becomes the nested clientInfo object, built from four non-null strings.
     */
    data class ClientInfo(
        @Json(name = "appVersion") val appVersion: String,
        @Json(name = "deviceType") val deviceType: String,
        @Json(name = "os") val os: String,
        @Json(name = "osVersion") val osVersion: String
    )
}
