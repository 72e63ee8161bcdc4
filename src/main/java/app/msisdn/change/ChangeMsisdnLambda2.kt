/*
 * Fetches the account profile sized to the device screen width, then launches a follow-up
 * coroutine in the given scope: one branch only clears the loading flag, the other rebuilds the
 * session from the fetched user.
 */
package app.msisdn.change

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.domain.entity.User

class ChangeMsisdnLambda2(
    private val viewModel: MsisdnChangeViewModel,
    private val user: User
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val accountProfileResult = viewModel.msisdnUseCase.fetchAccountAsync(
            AccountProfileRequest(viewModel.systemInfoRepository.screenDeviceWidth)
        )
        // Each branch launches its work rather than running it inline, so invoke returns without
        // waiting for the follow-up to finish.
        accountProfileResult.fold(
            { scope.launch(block = HideLoadingOnFailureCoroutine(viewModel)) },
            { fetchedUser ->
                scope.launch(
                    block = UpdateUserCoroutine(
                        viewModel,
                        user,
                        fetchedUser
                    )
                )
            }
        )
    }
}
