/*
 * Carries the display and action parameters of one chatbot reply item, which Moshi reads from
 * capitalised JSON keys such as "ParamTitle".
 */
package qa.vodafone.myvodafone.data.models.chatbot.success_response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at compile time. Because isClickable is non-null, a null or absent
 * "Clickable" makes parsing throw, while every other field accepts a JSON null.
 */
@JsonClass(generateAdapter = true)
data class GiftResponse(
        @Json(name = "Clickable")
        var isClickable: Boolean,
        @Json(name = "ParamImageIcon")
        var paramImageIcon: String?,
        @Json(name = "ParamTitle")
        var paramTitle: String?,
        @Json(name = "ParamSubtitle")
        var paramSubtitle: String?,
        @Json(name = "ParamDisplayActionValue")
        var paramDisplayActionValue: String?,
        @Json(name = "ParamConcatenate")
        var paramConcatenate: Boolean?,
        @Json(name = "ParamVisibleToUser")
        var paramVisibleToUser: Boolean?,
        @Json(name = "ParamActionValue")
        var paramActionValue: String?
)
