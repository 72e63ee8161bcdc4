/*
 * Carries a one-time transfer request: a Long amount with its unit type, the target, the bucket
 * and a nullable bucket product id.
 */
package qa.vodafone.myvodafone.data.models

import qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes

data class OneTimeTransferRequestData(
  val amount: Long,
  val unitType: CloudTransferUnitTypes,
  val targetMsisdn: String,
  val bucketId: String,
  val bucketProductId: String?
)
