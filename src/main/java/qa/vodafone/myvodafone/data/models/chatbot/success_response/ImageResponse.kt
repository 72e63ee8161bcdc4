/*
 * Holds an image card from a chatbot reply, with four nullable text fields and a nested
 * GiftResponse, each read by Moshi from its capitalized JSON key.
 */
package qa.vodafone.myvodafone.data.models.chatbot.success_response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generation builds this adapter at compile time, and nullable types let JSON nulls
 * decode without error.
 */
@JsonClass(generateAdapter = true)
data class ImageResponse(
    @Json(name = "ParamTitle")
    var paramTitle: String?,
    @Json(name = "ParamSubtitle")
    var paramSubtitle: String?,
    @Json(name = "ParamImageBackground")
    var paramImageBackground: String?,
    @Json(name = "ParamImageLabeebIcon")
    var paramImageLabeebIcon: String?,
    @Json(name = "ParamImageGiftIcon")
    var paramImageGiftIcon: GiftResponse?,
)
