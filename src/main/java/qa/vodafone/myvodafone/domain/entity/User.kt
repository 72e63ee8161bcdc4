/*
 * Holds one user's profile as an immutable value: numbers, plan name, price and image, type,
 * segment, role and flags, plus eligible menu items.
 */
package qa.vodafone.myvodafone.domain.entity

import qa.vodafone.myvodafone.data.models.EligibleMenuItem

 /**
  * Only six fields have defaults, so every other field, nullable ones included, must be passed
  * explicitly.
  */
 data class User(
    val msisdn: String,
    val planName: String,
    val originalPlanName: String,
    val userType:UserType = UserType.UNKNOWN,
    val viewBill: Boolean,
    val segmentType: SegmentType,
    val primaryMsisdn:String=  "",
    val subSegment: String? = "",
    val nationality: String? = "",
    val userRole: String?="",
    val primary: Boolean,
    val backgroundImage: String = "",
    val eligibleMenuItems: List<EligibleMenuItem>?,
    val oneTimeToken:String?,
    val encryptedMsisdn: String?,
    val encryptedShortMsisdn:String?,
    val planPrice:Double?,
    val planImageUrl:String?
)
