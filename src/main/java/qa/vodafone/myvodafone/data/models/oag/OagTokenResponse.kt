/*
 * Holds a token reply that Moshi parses from JSON: the access token, its type, its expires_in
 * lifetime and its scope.
 */
package qa.vodafone.myvodafone.data.models.oag

import com.squareup.moshi.Json as i_2

data class OagTokenResponse(
    @i_2(name = "access_token") val access_token: String,
    @i_2(name = "token_type") val token_type: String,
    @i_2(name = "expires_in") val expires_in: Int,
    @i_2(name = "scope") val scope: String
)
