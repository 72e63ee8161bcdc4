/*
 * Moshi model for one chatbot button's parameters: the action value, its display text, and whether
 * it is concatenated and shown to the user.
 */
package qa.vodafone.myvodafone.data.models.chatbot.utils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Codegen builds the adapter at compile time, and every property is non-null with no default, so a
 * missing or null key makes parsing throw.
 */
@JsonClass(generateAdapter = true)
data class GlobalButtons(
    @Json(
        name = "ParamActionValue"
    )
    val paramActionValue: String,
    @Json(
        name = "ParamConcatenate"
    )
    val paramConcatenate: Boolean,
    @Json(
        name = "ParamDisplayActionValue"
    )
    val paramDisplayActionValue: String,
    @Json(
        name = "ParamVisibleToUser"
    )
    val paramVisibleToUser: Boolean
)
