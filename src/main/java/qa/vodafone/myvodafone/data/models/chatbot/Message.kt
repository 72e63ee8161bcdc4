package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter. "concatenated" is Any?, so it can hold any JSON value type, and it
 * defaults to false when the field is absent.
 */
@JsonClass(generateAdapter = true)
data class Message(
    @Json(name = "concatenated")
    var concatenated: Any? = false,

    @Json(name = "text")
    var text: String = "",

    @Json(name = "ignoreSnap")
    var ignoreSnap: Boolean? = false,

    @Json(name = "displayTextValue")
    var displayTextValue: String? = null
) {
    // The no-argument form starts "concatenated" as an empty string rather than false.
    constructor() : this("", "", false, null)
}
