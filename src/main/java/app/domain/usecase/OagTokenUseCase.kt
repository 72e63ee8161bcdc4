/*
 * Obtains an OAG access token with the client-credentials grant and makes it available to later
 * requests by setting it on AppNetworkAuthenticator and storing it in local preferences. Every
 * Exception becomes Result.Failure(Failure.UnknownError). Only other throwables reach the outer
 * handler, which reports them with the join point and rethrows.
 */
package app.domain.usecase

import qa.vodafone.myvodafone.MyVodafoneApp
import app.network3.AppNetworkAuthenticator
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.OagTokenRepositoryImpl
import app.domain.repository.OagTokenRepository
import app.util.Failure
import app.util.Result
import app.core.ErrorReporter
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.data.models.oag.OagTokenResponse
import retrofit2.HttpException

class OagTokenUseCase(
    private val oagTokenRepository: OagTokenRepository
) {

    /**
     * Preferences repository resolved from the application context when the use case is
     * constructed, used to persist the token.
     */
    private val tokenManager = LocalPreferencesRepositoryImpl.getInstance(MyVodafoneApp.getContext())

    companion object {
        private val joinPointFactory = Factory(
            "OagTokenUseCase.kt",
            OagTokenUseCase::class.java
        )
        private val getOagTokenJoinPoint = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "11",
                "getOagToken",
                "qa.vodafone.myvodafone.domain.usecase.OagTokenUseCase",
                "kotlin.coroutines.Continuation",
                "\$completion",
                "",
                "java.lang.Object"
            ), 0
        )
    }

    suspend fun getOagToken(): Result<Failure, Unit> {
        val joinPoint = Factory.makeJP(getOagTokenJoinPoint, this, this)
        try {
            return try {
                // The cast requires the injected repository to be OagTokenRepositoryImpl; any
                // other implementation throws ClassCastException, which the Exception handler
                // turns into a failure result.
                val response: OagTokenResponse =
                    (oagTokenRepository as OagTokenRepositoryImpl).getOagToken("client_credentials")
                        .await()
                // The in-memory token is set before it is persisted, so if storing throws, the
                // authenticator already holds the new token while the call returns a failure.
                AppNetworkAuthenticator.setCurrentOagTokenValue(response.access_token)
                tokenManager.storeOagApiToken(response.access_token)
                Result.Success(Unit)
            } catch (e: HttpException) {
                Result.Failure(Failure.UnknownError)
            } catch (e: Exception) {
                Result.Failure(Failure.UnknownError)
            }
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, throwable)
            throw throwable
        }
    }

}
