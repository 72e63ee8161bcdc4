/*
 * Moshi decodes one number entry into this class, binding JSON keys msisdn, planName and primary
 * to same-named parameters.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class CloudTransferTargetMsisdn(
    @param:i_2(name = "msisdn") val msisdn: String,
    @param:i_2(name = "planName") val planName: String,
    @param:i_2(name = "primary") val primary: Boolean
)
