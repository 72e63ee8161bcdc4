/*
 * Handles a failed one-time transfer by showing generic error feedback, then clearing the loading
 * flag.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import app.domain.usecase.CloudTransferFailure
import app.util.Event
import app.util.Failure
import app.core.strings.empty

class CloudTransferViewModelMakeOneTimeTransferClosure1x1(
   private val viewModel: CloudTransferViewModel
) : Function1<Failure, Unit> {

   override fun invoke(failure: Failure) {
      // Only a CloudTransferFailure supplies a message; any other Failure falls back to an empty
      // string.
      viewModel.showFeedbackGenericError((failure as? CloudTransferFailure)?.errorMessage ?: String.empty())
      viewModel.isLoading.postValue(Event(false))
   }

}
