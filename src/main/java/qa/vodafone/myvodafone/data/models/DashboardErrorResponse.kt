/*
 * Moshi-mapped model of a dashboard error payload, holding an optional list of error entries.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class DashboardErrorResponse(

    @Json(name = "errorList")
    val errorList: List<Error>?) {

    /**
     * All three fields are nullable, so callers must null-check each one.
     */
    data class Error(
        @Json(name = "error")                 val error: String?,
        @Json(name = "expiryDate")            val expiryDate: Long?,
        @Json(name = "args")                  var args: List<String>?
    )
}
