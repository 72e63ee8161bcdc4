/*
 * Loads the card profile through the use case and hands the failure or the response to the
 * matching view model handler.
 */
package sellenix.viewmodel

class GetSellenixProfileCoroutine(private val viewModel: SellenixCardViewModel) {
    suspend operator fun invoke() {
        val result =
            viewModel.useCase.fetchSellenixCardProfile()
        result.fold({ failure -> viewModel.onProfileFailed(failure) },
            { response -> viewModel.onProfileLoaded(response) })

        // This runs after either branch, so loading ends on success and on failure alike.
        viewModel.state = viewModel.state.copy(isLoading = false)
        viewModel.viewState.value = viewModel.state
    }
}
