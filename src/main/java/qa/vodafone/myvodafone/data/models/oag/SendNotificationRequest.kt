/*
 * Describes a JSON request body for Moshi, nesting every notification field under one
 * "sendNotification" object.
 */
package qa.vodafone.myvodafone.data.models.oag

import com.squareup.moshi.Json as i_2

data class SendNotificationRequest (
    @i_2(name = "sendNotification") val sendNotification: SendNotification
) {
    /**
     * Callers supply transactionId, receiverId, timestamp and languageCode; the other three fields
     * take fixed defaults when omitted.
     */
    data class SendNotification (
        @i_2(name = "transactionId") val transactionId: String,
        @i_2(name = "channelName") val channelName: String = "MVA",
        @i_2(name = "template") val template: String = "YES",
        @i_2(name = "templateId") val templateId: String = "USAGE_HISTORY",
        @i_2(name = "receiverId") val receiverId: String,
        @i_2(name = "timestamp") val timestamp: String,
        @i_2(name = "languageCode") val languageCode: String
    )
}
