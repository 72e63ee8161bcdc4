/*
 * Immutable value pairing a product identifier with its recharge type; equality compares both
 * fields.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

data class RechargeProduct(val productId: String, val rechargeType: String)
