/*
 * Moshi decodes the eligibility reply into this model of eligibility entries and MSISDN entries.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json
import qa.vodafone.myvodafone.domain.entity.CloudTransferEligibility
import qa.vodafone.myvodafone.domain.entity.CloudTransferEligibilityMsisdns

/**
 * The two lists are non-null, but accountNumber and masId are nullable, so they can hold null.
 */
data class CloudTransferEligibilityResponse(
    @Json(name = "eligibility")
    val eligibility: List<CloudTransferEligibility>,
    @Json(name = "msisdns")
    val msisdns: List<CloudTransferEligibilityMsisdns>,
    @Json(name = "accountNumber")
    val accountNumber: String?,
    @Json(name = "masId")
    val masId: String?
)
