package presentation.home

import android.app.Application
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.LoginUseCase
import app.network3.AppNetworkClient
import app.util.Result
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.domain.entity.User

// One header login (the mobile network names the line) and the line's profile: the user, or null to try again.
class StartLoginRetryCoroutine(
    private val repeatCount: Int,
    private val loginRetry: StartLoginRetry,
    private val retryScope: CoroutineScope
) : suspend (CoroutineScope) -> User? {

    override suspend fun invoke(scope: CoroutineScope): User? {
        val application = loginRetry.homeViewModel.appContext as Application
        val loginUseCase = LoginUseCase(AuthenticationRepositoryImpl.getInstance(AppNetworkClient.getClient()),
            SystemInfoRepositoryImpl.getInstance(application), LocalPreferencesRepositoryImpl.getInstance(application))
        if (!loginUseCase.headerLogin().isSuccess) return null
        return (loginUseCase.loginProfile() as? Result.Success)?.b
    }
}
