/*
 * Pairs a balance amount with the unit string it is expressed in.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

data class CreditBalanceData(
    val currentBalance: Double,
    val unit: String,
)
