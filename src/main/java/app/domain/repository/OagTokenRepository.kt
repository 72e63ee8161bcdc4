package app.domain.repository

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.oag.OagTokenResponse

/** The gateway's (OAG) OAuth token. */
interface OagTokenRepository {
    suspend fun getOagToken(grant_type: String): Deferred<OagTokenResponse>
}
