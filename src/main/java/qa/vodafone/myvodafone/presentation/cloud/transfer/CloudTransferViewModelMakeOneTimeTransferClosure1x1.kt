package qa.vodafone.myvodafone.presentation.cloud.transfer

import app.domain.usecase.CloudTransferFailure
import app.util.Event
import qa.vodafone.myvodafone.util.Failure
import qa.vodafone.myvodafone.util.strings.empty

class CloudTransferViewModelMakeOneTimeTransferClosure1x1(
   private val viewModel: CloudTransferViewModel
) : Function1<Failure, Unit> {

   override fun invoke(failure: Failure) {
      viewModel.showFeedbackGenericError((failure as? CloudTransferFailure)?.errorMessage ?: String.empty())
      viewModel.isLoading().postValue(Event(false))
   }

}
