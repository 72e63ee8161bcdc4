/*
 * Builds a cloud data transfer request from the view model's current selections and sends it
 * through the use case, running as a suspend lambda on a coroutine scope. A plain transfer takes
 * the donor bucket chosen by the product and amount indices, and an enterprise transfer takes the
 * product's first bucket. Any other type, or a missing bucket, shows an error overlay and stops.
 * The rest of the request comes from eligibility data and the chosen MSISDN. The result is folded
 * into two handler objects, and the second one also gets the scope.
 */
package qa.vodafone.myvodafone.presentation.cloud

import app.core.strings.getValueOrKey
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.CloudTransferBucket
import qa.vodafone.myvodafone.data.models.CloudTransferRequest
import qa.vodafone.myvodafone.domain.entity.CloudTransferTransferType
import qa.vodafone.myvodafone.domain.entity.CloudTransferType

class CloudViewModelRequestTransferClosure(
    val model: CloudViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(model) {
            val selectedBucket: CloudTransferBucket? = when (transferType) {
                // A product with no entry in userBuckets gives null here instead of a bucket, and
                // the check below handles that case.
                CloudTransferType.TRANSFER -> userBuckets[_userProducts.value?.get(currentProductNum)]?.get(currentAmountNum)
                CloudTransferType.ENTERPRISE_TRANSFER -> userBuckets[_userProducts.value?.get(currentProductNum)]?.get(0)
                else -> null
            }
            if (selectedBucket == null) {
                sendErrorOverlay(
                    stringRes.getValueOrKey("failure.overlay.error.title"),
                    stringRes.getValueOrKey("general.error_info"),
                    "ERROR_TRANSFER"
                )
                // Returning here means no request is sent and neither fold handler runs.
                return
            }
            val requestedAmount: Long? = when (transferType) {
                // Only enterprise transfers send an amount, taken from the bucket's scale step at
                // currentAmountNum and converted to kilobytes; plain transfers send null.
                CloudTransferType.ENTERPRISE_TRANSFER -> transformDataToKBytes(selectedBucket.amountScale?.get(currentAmountNum), selectedBucket.unitType)
                else -> null
            }
            // Byte-family units are sent as kBytes, matching the kilobyte amount above; any other
            // unit passes through unchanged.
            val bucketUnitType = if (selectedBucket.unitType in listOf("unit.GBytes", "unit.MBytes", "unit.TBytes", "unit.Bytes")) "unit.kBytes" else selectedBucket.unitType
            val userAccountNumber = userEligibility.accountNumber ?: ""
            val bucketId = selectedBucket.id
            val bucketMasId = userEligibility.masId
            // A negative index means no listed MSISDN is chosen, so no plan name is sent.
            val targetPlanName: String? = if (currentMsisdnNum >= 0) msisdns[currentMsisdnNum].planName else null
            // Only plain transfers get the 974 prefix: 55512345 becomes 97455512345.
            val targetMsisdn = (if (transferType == CloudTransferType.TRANSFER) "974" else "") + currentMsisdn
            val targetAccountNumber: String? = if (transferType == CloudTransferType.TRANSFER) selectedBucket.productId else null
            val requestTransferType = when (transferType) {
                CloudTransferType.TRANSFER -> CloudTransferTransferType.TRANSFER
                else -> CloudTransferTransferType.ENT_TRANSFER
            }
            cloudUseCase.execute(
                CloudTransferRequest(
                    amount = requestedAmount,
                    beUnitType = bucketUnitType,
                    donorAccNum = userAccountNumber,
                    donorBucketId = bucketId,
                    masId = bucketMasId,
                    recipientPlanName = targetPlanName,
                    targetMsisdn = targetMsisdn,
                    receiverProductId = targetAccountNumber,
                    transferType = requestTransferType,
                )
            ).fold(
                CloudViewModelRequestTransferClosure1x1(this@CloudViewModelRequestTransferClosure),
                CloudViewModelRequestTransferClosure1x2(this@CloudViewModelRequestTransferClosure, scope)
            )
        }
    }
}
