/*
 * Carries a monthly credit limit, which may be null.
 */
package qa.vodafone.myvodafone.data.models

data class CreditLimit(
    val monthly: Double?
)
