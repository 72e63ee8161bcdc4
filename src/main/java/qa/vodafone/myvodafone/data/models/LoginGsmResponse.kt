/*
 * Holds a login response that Moshi maps from JSON keys named in each @Json annotation;
 * backgroundImage is the only field typed to accept null.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class LoginGsmResponse(
    @Json(name = "msisdn") val msisdn: String,
    @Json(name = "original_plan_name") val originalPlanName: String,
    @Json(name = "planName") val planName: String,
    @Json(name = "userType") val userType: String,
    @Json(name = "backgroundImage") val backgroundImage: String?,
    @Json(name = "viewBill") val viewBill: Boolean
)
