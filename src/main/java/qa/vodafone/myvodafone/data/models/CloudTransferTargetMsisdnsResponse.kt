/*
 * Moshi decodes the response here: the msisdns array becomes a list of CloudTransferTargetMsisdn
 * entries, and type is read as a CloudTransferTargetType.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2
import qa.vodafone.myvodafone.domain.entity.CloudTransferTargetType

data class CloudTransferTargetMsisdnsResponse(
    @param:i_2(name = "msisdns") val msisdns: List<CloudTransferTargetMsisdn>,
    @param:i_2(name = "type") val type: CloudTransferTargetType
)
