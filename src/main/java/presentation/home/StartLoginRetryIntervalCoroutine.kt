package presentation.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// The pause between two header logins: eight tries fill the retry's 8 seconds.
class StartLoginRetryIntervalCoroutine(private val repeatCount: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000L)
    }
}
