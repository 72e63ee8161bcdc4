/*
 * Wraps account lookups from the authentication repository in Result values, turning any exception
 * thrown inside each try block into Failure.UnknownError. Both dependencies are cast to their
 * concrete implementations at each call. Before fetching subscriber numbers, the two MSISDN
 * methods make sure local preferences hold an installation ID, then send it with the request.
 */
package app.domain.usecase

import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.chatbot.domain.Refreshable
import app.chatbot.domain.Trackable
import app.util.CryptoHelper
import app.util.Failure
import app.util.Result
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.data.models.QatariIdResponse
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import qa.vodafone.myvodafone.domain.entity.User

class MsisdnUseCase (
    private val authenticationRepository: Refreshable,
    private val localPreferencesRepository: Trackable
): BaseUseCase() {

    private val cryptoHelper = CryptoHelper

    suspend fun fetchAccountAsync(accountProfileRequest: AccountProfileRequest): Result<Failure, User> =
        try {
            // Awaits the deferred result; an exception from the cast, the call or await lands in
            // the catch below.
            Result.Success((authenticationRepository as AuthenticationRepositoryImpl).fetchAccount(accountProfileRequest).await())

        } catch (e: Exception) {
            Result.Failure(Failure.UnknownError)
        }


    suspend fun fetchAccountQatariId(): Result<Failure, QatariIdResponse> =
        try {
            Result.Success((authenticationRepository as AuthenticationRepositoryImpl).fetchAccountQatariId().await())

        } catch (e: Exception) {
            Result.Failure(Failure.UnknownError)
        }

    suspend fun fetchFixedAccountMsisdnsAsync(): Result<Failure, List<SubscriberNumber>> {
        // This cast sits outside the try block, so an exception here reaches the caller instead of
        // becoming a Failure.
        var installationId = (localPreferencesRepository as LocalPreferencesRepositoryImpl).retrieveInstallationId()
        // A null or empty stored ID is replaced by a random one and stored, so later calls reuse
        // the same ID.
        if (installationId.isNullOrEmpty()){
            installationId = cryptoHelper.getRandomId()
            installationId?.let { localPreferencesRepository.storeInstallationId(it) }
        }
        return try {
            // If getRandomId returned null, an empty string is sent as the ID.
            Result.Success((authenticationRepository as AuthenticationRepositoryImpl)
                .fetchFixedAccountMsisdns(installationId?: "").await())
        } catch (e: Exception) {
            Result.Failure(Failure.UnknownError)
        }
    }

    /**
     * Follows the same ID steps as fetchFixedAccountMsisdnsAsync but asks for fetchAccountMsisdns.
     */
    suspend fun fetchAccountMsisdnsAsync(): Result<Failure, List<SubscriberNumber>> {

        var installationId = (localPreferencesRepository as LocalPreferencesRepositoryImpl).retrieveInstallationId()
        if (installationId.isNullOrEmpty()){
            installationId = cryptoHelper.getRandomId()
            installationId?.let { localPreferencesRepository.storeInstallationId(it) }
        }
        return try {
            Result.Success((authenticationRepository as AuthenticationRepositoryImpl)
                .fetchAccountMsisdns(installationId ?: "").await())
        } catch (e: Exception) {
            Result.Failure(Failure.UnknownError)
        }
    }


}
