package app.msisdn.select

import app.util.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.domain.entity.User

/**
 * Switches to a fixed line of the account: fetches the chosen line's profile, then
 * [MsisdnChangeAltUpdate] makes it the session's user, or [MsisdnChangeAltLoadingReset] ends the loading on a failure.
 */
class ChangeMsisdnRetryCoroutine(
    val view: MyAccountQatariFragment?,
    val myAccountViewModel: MyAccountViewModel,
    val userInfo: User
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        myAccountViewModel.msisdnUseCase.fetchAccountAsync(
            AccountProfileRequest(myAccountViewModel.systemInfoRepository.screenDeviceWidth)
        ).fold(ChangeMsisdnRetryFailureHandler(this, scope), ChangeMsisdnRetryUserHandler(this, scope))
    }
}

class ChangeMsisdnRetryUserHandler(val owner: ChangeMsisdnRetryCoroutine, private val scope: CoroutineScope) : (User) -> Unit {
    override fun invoke(user: User) {
        scope.launch { MsisdnChangeAltUpdate(this@ChangeMsisdnRetryUserHandler, user)() }
    }
}

class ChangeMsisdnRetryFailureHandler(val owner: ChangeMsisdnRetryCoroutine, private val scope: CoroutineScope) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        scope.launch { MsisdnChangeAltLoadingReset(this@ChangeMsisdnRetryFailureHandler)() }
    }
}
