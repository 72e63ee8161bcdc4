/*
 * Builds the new session user from the fetched profile, taking the primary MSISDN from
 * changingUser, then resets session state, signals a dashboard reload and closes the change
 * screen.
 */
package app.msisdn.change

import app.core.strings.empty
import app.network3.AppNetworkAuthenticator
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.domain.entity.User

class UpdateUserCoroutine(
    private val viewModel: MsisdnChangeViewModel,
    private val changingUser: User,
    private val fetchedUser: User
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val changedUser = fetchedUser.copy(
            planName = fetchedUser.planName,
            // Without a primary MSISDN the display value is "msisdn@userType"
            primaryMsisdn = changingUser.run {
                // ifEmpty keeps a non-empty primaryMsisdn unchanged and uses the fallback only for
                // an empty string.
                primaryMsisdn.ifEmpty { "$msisdn@$userType" }
            },
            backgroundImage = fetchedUser.backgroundImage.orEmpty(),
            encryptedMsisdn = fetchedUser.encryptedMsisdn,
            encryptedShortMsisdn = fetchedUser.encryptedShortMsisdn
        )
        // The user is stored before the dashboard is dropped, and module eligibility and menu are
        // rebuilt from the same changedUser.
        viewModel.sessionUseCase.run {
            setUserInfo(changedUser)
            dropDashboard()
            setupAppModulesEligibility(changedUser)
            setupMenuData(changedUser)
        }
        viewModel.reloadDashboards.value = Event(Unit)
        // Both the persisted session token and the authenticator's current token value are
        // blanked.
        viewModel.localPreferencesRepository.storeSessionToken(String.empty())
        AppNetworkAuthenticator.setCurrentOagTokenValue(String.empty())
        viewModel.closeChangeFragment.value = Event(Unit)
    }
}
