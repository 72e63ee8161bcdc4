/*
 * Holds a Moshi-parsed chatbot payload whose "Response" JSON array becomes a list of
 * TemplateGenericParams.
 */
package qa.vodafone.myvodafone.data.models.chatbot.generic_template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateGeneric (
    @Json(name = "Response")
    var response : List<TemplateGenericParams>? = emptyList()
)
