package app.msisdn.select

import app.network3.AppNetworkAuthenticator
import app.util.strings.EMPTY
import qa.vodafone.myvodafone.domain.entity.User

class MsisdnChangeAltUpdate(
    private val outer: ChangeMsisdnRetryUserHandler,
    private val user: User,
) {

    suspend operator fun invoke(): Unit = with(outer.owner) {
        val planName = user.planName
        val cachedDynamicInfoFromBackground = user.backgroundImage ?: ""
        // Without a primary msisdn the msisdn is qualified with the user type
        val activeMSISDN = if (subscriber.primaryMsisdn.isEmpty()) {
            subscriber.msisdn + "@" + subscriber.userType
        } else {
            subscriber.primaryMsisdn
        }
        val updatedUser = user.copy(
            planName = planName,
            backgroundImage = cachedDynamicInfoFromBackground,
            msisdn = activeMSISDN,
            encryptedMsisdn = user.encryptedMsisdn,
            encryptedShortMsisdn = user.encryptedShortMsisdn,
        )
        fragment.myAccountViewModel.addRequestParams(updatedUser)
        fragment.myAccountViewModel.addUserOptional(updatedUser)
        fragment.myAccountViewModel.saveUserEncryptedForMsisdnPref(updatedUser)
        fragment.localPreferencesRepository.storeOagApiToken(String.EMPTY)
        AppNetworkAuthenticator.setCurrentOagTokenValue(String.EMPTY)
        fragment.closeFragment()
    }
}
