/*
 * Plain action eligibility data; every field is nullable, with no defaults.
 */
package qa.vodafone.myvodafone.data.models

data class EligibleAction(
    val allowed: Boolean?,
    val message: String?,
    val expireIn: Long?
)
