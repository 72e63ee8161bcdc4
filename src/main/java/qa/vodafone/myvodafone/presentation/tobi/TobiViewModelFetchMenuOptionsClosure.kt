/*
 * Fetches menu items through chatbotPerformanceUseCaseQuickTimeout and hands the either result to
 * the matching handler.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope

/**
 * viewModel stays public so both handlers can reach _landpageItems through this closure.
 */
class TobiViewModelFetchMenuOptionsClosure(val viewModel: TobiViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator  fun invoke(scope: CoroutineScope) {
    // The failure handler comes first, the success handler second.
    viewModel.chatbotPerformanceUseCaseQuickTimeout.fetchMenuItems().either(
        FetchMenuOptionsFailure(this)::invoke,
        FetchMenuOptionsSuccess(this)::invoke
        )
    }
}
