/*
 * Holds a device ID, a push ID and app and OS details, with Moshi mapping each property to the
 * JSON key of the same name.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class PushIdsRequest(
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "pushId") val pushId: String,
    @Json(name = "clientInfo") val clientInfo: ClientInfo,
) {

    /**
     * Serialized as a nested object under the clientInfo key.
     */
    data class ClientInfo(
        @Json(name = "appVersion") val appVersion: String,
        @Json(name = "deviceType") val deviceType: String,
        @Json(name = "os") val os: String,
        @Json(name = "osVersion") val osVersion: String
    )
}
