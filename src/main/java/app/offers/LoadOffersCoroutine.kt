package app.offers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// Waits for the offers call started beside it.
internal class LoadOffersCoroutine(private val offersCall: Deferred<Any>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        offersCall.await()
    }
}
