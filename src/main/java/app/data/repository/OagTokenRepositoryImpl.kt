/*
 * Keeps one shared repository that passes the grant type straight to the token network call and
 * returns its Deferred unawaited; only the interface given on the first getInstance call is kept,
 * and later arguments are ignored.
 */
package app.data.repository

import app.network3.OagTokenNetworkInterface
import app.domain.repository.OagTokenRepository
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.oag.OagTokenResponse

class OagTokenRepositoryImpl private constructor(private val oagTokenNetworkInterface: OagTokenNetworkInterface) :
    OagTokenRepository {
    companion object {
        @Volatile
        private var instance: OagTokenRepository? = null

        fun getInstance(oagTokenNetworkInterface: OagTokenNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: OagTokenRepositoryImpl(oagTokenNetworkInterface).also {
                    instance = it
                }
            }
    }

    override suspend fun getOagToken(grant_type: String): Deferred<OagTokenResponse> {
        return oagTokenNetworkInterface.getOagToken(grant_type)
    }

}
