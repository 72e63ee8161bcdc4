/*
 * Carries one required boolean read from the JSON show field.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json

data class AskmeQuestion(
    @Json(name = "show") val show: Boolean
)
