package app.msisdn.select

import app.util.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.domain.entity.User

/**
 * Switches to a mobile (prepaid or postpaid) line of the account: fetches the chosen line's profile, then
 * [MsisdnChangeUpdate] makes it the session's user, or [MsisdnChangeLoadingReset] ends the loading on a failure.
 */
class ChangeMsisdnCoroutine(
    val view: MyAccountQatariFragment?,
    val myAccountViewModel: MyAccountViewModel,
    val userInfo: User
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        myAccountViewModel.msisdnUseCase.fetchAccountAsync(
            AccountProfileRequest(myAccountViewModel.systemInfoRepository.screenDeviceWidth)
        ).fold(ChangeMsisdnFailureHandler(this, scope), ChangeMsisdnUserHandler(this, scope))
    }
}

class ChangeMsisdnUserHandler(val owner: ChangeMsisdnCoroutine, private val scope: CoroutineScope) : (User) -> Unit {
    override fun invoke(user: User) {
        scope.launch { MsisdnChangeUpdate(this@ChangeMsisdnUserHandler, user)() }
    }
}

class ChangeMsisdnFailureHandler(val owner: ChangeMsisdnCoroutine, private val scope: CoroutineScope) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        scope.launch { MsisdnChangeLoadingReset(this@ChangeMsisdnFailureHandler)() }
    }
}
