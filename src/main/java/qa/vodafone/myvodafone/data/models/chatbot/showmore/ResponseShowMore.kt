/*
 * Holds a chatbot "show more" response that Moshi reads from JSON with capitalized keys into a
 * title, optional global buttons and an optional button list.
 */
package qa.vodafone.myvodafone.data.models.chatbot.showmore

import app.core.strings.empty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton
import qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtons

/**
 * A missing ParamTitle key falls back to the empty-string default, while an explicit JSON null is
 * stored as null.
 */
@JsonClass(generateAdapter = true)
data class ResponseShowMore(@Json(name = "ParamTitle") var paramTitle: String? = String.empty(),
                            @Json(name = "GlobalButtons")val globalButtons: GlobalButtons?,
                            @Json(name = "Buttons")val buttons: List<ChatbotButton>?)
