/*
 * Fetches the fixed account's msisdns, then launches a child coroutine in the receiver scope that
 * either closes the change screen or adds the fetched numbers to secondaryMsisdns.
 */
package app.msisdn.change

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.SubscriberNumber

suspend fun CoroutineScope.retrieveFixedSecondaryMsisdnsCoroutine(
    viewModel: MsisdnChangeViewModel,
    secondaryMsisdns: MutableList<SubscriberNumber>
) {
    viewModel.msisdnUseCase.fetchFixedAccountMsisdnsAsync().fold({
        launch {
            fixedMsisdnFailureCoroutine(viewModel)
        }
    }, {
        launch { addSecondaryMsisdnsCoroutine(viewModel, secondaryMsisdns, it) }
    })
}
