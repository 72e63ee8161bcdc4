package app.msisdn.change

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.retrieveFixedSecondaryMsisdnsCoroutine(
    viewModel: MsisdnChangeViewModel,
    secondaryMsisdns: List<*>
) {
    viewModel.msisdnUseCase.fetchFixedAccountMsisdnsAsync().fold({
        launch {
            fixedMsisdnFailureCoroutine(viewModel)
        }
    }, {
        launch { addSecondaryMsisdnsCoroutine(viewModel, secondaryMsisdns, it) }
    })
}
