package app.network3

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.oag.OagTokenResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/** The gateway's (OAG) OAuth token endpoint. */
interface OagTokenNetworkInterface {

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("oauth2/token")
    fun getOagToken(@Field("grant_type") grant_type: String): Deferred<OagTokenResponse>
}
