/*
 * Holds live-chat redirection settings parsed by Moshi, mapping capitalised "Param…" JSON keys
 * onto camel-case properties.
 */
package qa.vodafone.myvodafone.data.models.chatbot.livechat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults fill absent keys, but an explicit JSON null stays null, so callers must null-check.
 */
@JsonClass(generateAdapter = true)
data class ParamRedirectionInfo(
        @Json(name = "ParamDeepLink")val paramDeepLink: Boolean? = false,
        @Json(name = "ParamLiveChatCloseText")val paramLiveChatCloseText: String? = "",
        @Json(name = "ParamTextSummary")val paramTextSummary: String? = "",
        @Json(name = "ParamRedirectionLink")val paramRedirectionLink: String? = ""

)
