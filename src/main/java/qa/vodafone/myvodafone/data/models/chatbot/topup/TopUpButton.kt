/*
 * Holds one chatbot top-up button read from JSON by Moshi, which maps each PascalCase JSON key to
 * a property.
 */
package qa.vodafone.myvodafone.data.models.chatbot.topup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter rejects a payload where any of these non-null, default-less keys is
 * missing or null.
 */
@JsonClass(generateAdapter = true)
data class TopUpButton(@Json(name = "ParamActionValue") var paramActionValue: String,
                       @Json(name = "ParamButtonInputValue") var paramButtonInputValue: String,
                       @Json(name = "ParamConcatenate") var paramConcatenate: Boolean,
                       @Json(name = "ParamDisplayActionValue") var paramDisplayActionValue: String,
                       @Json(name = "ParamVisibleToUser") var paramVisibleToUser: Boolean)
