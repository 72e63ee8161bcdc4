/*
 * Pairs two non-null flags, availability and hardLogin, with no JSON name annotations.
 */
package qa.vodafone.myvodafone.data.models

data class UserAppModuleEligibility(
    val availability: Boolean,
    val hardLogin: Boolean
)
