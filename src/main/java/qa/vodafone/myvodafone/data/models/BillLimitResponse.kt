/*
 * Holds a bill limit reply whose fields may each be null.
 */
package qa.vodafone.myvodafone.data.models

data class BillLimitResponse(
    val billLimit: BillLimit?,
    val creditLimit: CreditLimit?,
    val eligibleAction: EligibleAction?,
    val minimumBillLimit: Double?,
    val defaultValue: Double?
)
