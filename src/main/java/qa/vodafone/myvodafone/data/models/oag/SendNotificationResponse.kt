/*
 * Moshi maps a JSON body whose top-level key "sendNotificationResponse" holds an object with four
 * string fields (status code, status message, notification type and notification status) into
 * these nested data classes.
 */
package qa.vodafone.myvodafone.data.models.oag

import com.squareup.moshi.Json

data class SendNotificationResponse(
    @Json(name = "sendNotificationResponse") val sendNotification: SendNotificationRes
) {

    data class SendNotificationRes(
        @Json(name = "statusCode") val statusCode: String,
        @Json(name = "statusMessage") val statusMessage: String,
        @Json(name = "notificationType") val notificationType: String,
        @Json(name = "notificationStatus") val notificationStatus: String
    )
}
