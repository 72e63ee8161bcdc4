/*
 * Defines the JSON body of a cloud transfer request, with each property bound to its JSON key
 * through Moshi's Json annotation imported as i_2.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2
import qa.vodafone.myvodafone.domain.entity.CloudTransferTransferType

/**
 * Callers must always supply donorAccNum, donorBucketId, targetMsisdn and transferType, while the
 * other five properties may be null.
 */
data class CloudTransferRequest(

    @i_2(name = "amount") val amount: Long?,

    @i_2(name = "beUnitType") val beUnitType: String?,

    @i_2(name = "donorAccNum") val donorAccNum: String,

    @i_2(name = "donorBucketId") val donorBucketId: String,

    @i_2(name = "masId") val masId: String?,

    @i_2(name = "recipientPlanName") val recipientPlanName: String?,

    @i_2(name = "targetMsisdn") val targetMsisdn: String,

    @i_2(name = "receiverProductId") val receiverProductId: String?,

    @i_2(name = "transferType") val transferType: CloudTransferTransferType
)
