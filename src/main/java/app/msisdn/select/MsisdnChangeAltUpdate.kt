/*
 * Builds an updated copy of the given user whose primary msisdn comes from the owner's userInfo,
 * and registers it with the account view model. It then empties the stored and in-memory OAG token
 * and closes the fragment.
 */
package app.msisdn.select

import app.network3.AppNetworkAuthenticator
import app.core.strings.empty
import qa.vodafone.myvodafone.domain.entity.User

class MsisdnChangeAltUpdate(
    private val outer: ChangeMsisdnRetryUserHandler,
    private val user: User,
) {

    suspend operator fun invoke(): Unit = with(outer.owner) {
        val planName = user.planName
        // A null background image becomes an empty string, so the copy never carries null there.
        val cachedDynamicInfoFromBackground = user.backgroundImage ?: ""
        // Without a primary msisdn the msisdn is qualified with the user type
        val activeMSISDN = if (userInfo.primaryMsisdn.isEmpty()) {
            // For example, msisdn "1234" with user type "X" gives "1234@X".
            userInfo.msisdn + "@" + userInfo.userType
        } else {
            userInfo.primaryMsisdn
        }
        // planName and both encrypted msisdns keep their current values, so only primaryMsisdn and
        // a null backgroundImage can differ from user.
        val updatedUser = user.copy(
            planName = planName,
            backgroundImage = cachedDynamicInfoFromBackground,
            primaryMsisdn = activeMSISDN,
            encryptedMsisdn = user.encryptedMsisdn,
            encryptedShortMsisdn = user.encryptedShortMsisdn,
        )
        myAccountViewModel.addRequestParams(updatedUser)
        myAccountViewModel.addUserOptional(updatedUser)
        myAccountViewModel.saveUserEncryptedForMsisdnPref(updatedUser)
        // The token is emptied both in local preferences and in the authenticator's current value
        // before the fragment closes.
        myAccountViewModel.localPreferencesRepository.storeOagApiToken(String.empty())
        AppNetworkAuthenticator.setCurrentOagTokenValue(String.empty())
        myAccountViewModel.closeFragment()
    }
}
