/*
 * Holds the profile returned at login. Moshi's Json annotation, imported under the alias i_2, maps
 * each JSON key onto a Kotlin property; every key matches its property name except
 * original_plan_name, which maps to originalPlanName.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

/**
 * Non-nullable properties such as msisdn and oneTimeToken have no defaults, so every call to the
 * constructor must supply them. originalPlanName is the only mutable property, and it becomes an
 * empty string when a constructor call leaves it out.
 */
data class LoginProfileResponse(
    @i_2(name = "msisdn")
    val msisdn: String,
    @field:i_2(name = "original_plan_name")
    var originalPlanName: String?="",
    @i_2(name = "planName")
    val planName: String,
    @i_2(name = "segmentType")
    val segmentType: String,
    @i_2(name = "userType")
    val userType: String,
    @i_2(name = "viewBill")
    val viewBill: Boolean,
    @i_2(name = "subSegment")
    val subSegment: String,
    @i_2(name = "nationality")
    val nationality: String,
    @i_2(name = "userRole")
    val userRole: String,
    @i_2(name = "backgroundImage")
    val backgroundImage: String?,
    @i_2(name = "primary")
    val primary: Boolean,
    @i_2(name = "eligibleMenuItems")
    val eligibleMenuItems: List<EligibleMenuItem>?,
    @i_2(name = "oneTimeToken")
    val oneTimeToken: String,
    @i_2(name = "encryptedMsisdn")
    val encryptedMsisdn: String,
    @i_2(name = "encryptedShortMsisdn")
    val encryptedShortMsisdn: String,
    @i_2(name = "planPrice")
    val planPrice: Double?,
    @i_2(name = "planImageUrl")
    val planImageUrl: String?,
    @i_2(name = "netPerform")
    val netPerform: Boolean?,
) {
}
