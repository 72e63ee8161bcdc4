/*
 * Marks loading, fetches the offer whose id is the deeplink's additional parameter, and passes the
 * result or failure to the view model before clearing loading.
 */
package app.unica.offer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.domain.entity.Deeplink

// Loads the offer named by the deeplink and passes the outcome to the view model.
internal class FetchUnicaOfferInfoCoroutine(
	private val viewModel: UnicaOfferViewModel,
	private val deeplink: Deeplink?,
) {

	suspend operator fun invoke(scope: CoroutineScope) {
		scope.launch {
			viewModel.onLoading.value = true
		}
		// A null deeplink or parameter returns before any fetch.
		val localDeeplink = deeplink ?: return
		val additionalParameter =
			localDeeplink.additionalParameter ?: return

		// Each fold branch updates the view model, then clears loading, inside a coroutine
		// launched on the given scope.
		viewModel.unicaOffersUseCase.getUnicaOfferById(additionalParameter)
			.fold(onFailure = { failure ->
				scope.launch {
					viewModel.processErrorFetchingContent(failure)
					viewModel.onLoading.value = false
				}
			}, onSuccess = { response ->
				scope.launch {
					viewModel.processUnicaOfferContent(response)
					viewModel.onLoading.value = false
				}
			})
	}

}
