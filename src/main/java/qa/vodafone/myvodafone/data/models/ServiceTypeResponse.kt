/*
 * Carries a single non-null user type string.
 */
package qa.vodafone.myvodafone.data.models

data class ServiceTypeResponse(val userType:String)
