package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Both outcomes end inside this call; a failure changes no state.
 */
class ChatbotFeedViewModelGetPaymentCards1(private val viewModel: ChatbotFeedViewModel) :
  suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(p1: CoroutineScope) {
    // The failure handler is the first argument, the success handler the second
    viewModel.paymentCardUseCase.getSavedCreditCards(viewModel.sessionUseCase.isUserLoggedIn())
        .fold<Unit>({
          // A failed lookup is only logged, so creditCards keeps whatever value it held before.
          Timber.d("getSavedCards Error -> $it")
        }, { tokenizedCards ->
          viewModel.creditCards = tokenizedCards
        })
  }

}
