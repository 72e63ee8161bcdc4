/*
 * Moshi-mapped error payload; both mutable fields default to String.empty() when not supplied.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json
import app.core.strings.empty

data class ChatHistoryErrorResponse(
    @Json(name = "errorMessage") var errorMessage: String = String.empty(),
    @Json(name = "errorCode") var errorCode: String = String.empty()
)
