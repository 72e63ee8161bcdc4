/*
 * Holds a chatbot tile's title, title value and subtitle, read from capitalized JSON keys by a
 * Moshi-generated adapter; each may be null.
 */
package qa.vodafone.myvodafone.data.models.chatbot.nonclickabletile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseNonClickTile(

    @Json(name = "ParamTitle")
    val paramTitle: String?,

    @Json(name = "ParamTitleValue")
    var paramTitleValue: String?,

    @Json(name = "ParamSubtitle")
    var paramSubtitle: String?
)
