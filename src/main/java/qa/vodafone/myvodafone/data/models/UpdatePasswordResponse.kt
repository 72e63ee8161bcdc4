/*
 * Response body of a password update; success is nullable, so it can be left null when the JSON
 * has no such key.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class UpdatePasswordResponse(
    @i_2(name = "success") val success: Boolean?
)
