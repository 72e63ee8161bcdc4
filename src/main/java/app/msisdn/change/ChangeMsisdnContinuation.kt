/*
 * Switches the session to another line by copying the current user with the selected line's
 * primary identifier, storing it, rebuilding eligibility and menu data, and clearing both session
 * tokens. It then fires events to reload dashboards and close the change screen.
 */
package app.msisdn.change

import app.core.strings.empty
import app.network3.AppNetworkAuthenticator
import qa.vodafone.myvodafone.domain.entity.User

internal suspend fun changeMsisdnContinuation(viewModel: MsisdnChangeViewModel, selectedUser: User, u: User) {
    val updatedUser = u.copy(
        planName = u.planName,
        primaryMsisdn = selectedUser.let {
            // A selected user without a primary msisdn gets one built as msisdn@userType.
            if (it.primaryMsisdn.isEmpty()) "${it.msisdn}@${it.userType}"
            else it.primaryMsisdn
        },
        backgroundImage = u.backgroundImage.orEmpty(),
        encryptedMsisdn = u.encryptedMsisdn,
        encryptedShortMsisdn = u.encryptedShortMsisdn
    )
    viewModel.apply {
        sessionUseCase.setUserInfo(updatedUser)
        // the earlier line's dashboard goes with it, as at a login (a refused reload then shows none of it)
        sessionUseCase.dropDashboard()
        sessionUseCase.setupAppModulesEligibility(updatedUser)
        sessionUseCase.setupMenuData(updatedUser)
        // The in-memory and stored session tokens are cleared together, so neither keeps the
        // previous line's token.
        AppNetworkAuthenticator.currentOagTokenValue = String.empty()
        localPreferencesRepository.storeSessionToken(token = String.empty())
        // Both events fire after the session has been updated, so their observers read the new
        // user.
        reloadDashboards.value = app.util.Event(Unit)
        closeChangeFragment.value = app.util.Event(Unit)
    }
}
