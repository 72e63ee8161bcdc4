/*
 * Wraps a one-time cloud transfer as a suspend function of a coroutine scope, holding the view
 * model, request and product type until it is run.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferRequest

/** Sends the one-time transfer request and hands the result to the success and error handlers. */
class CloudTransferViewModelMakeOneTimeTransferClosure(
    val viewModel: CloudTransferViewModel,
    val request: CloudTransferRequest,
    val productType: CloudTransferProductType
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The request is awaited before fold is called; the first handler gets only the view
        // model, while the second also gets the product type and the caller's scope.
        viewModel.cloudUseCase.execute(request).fold(
            CloudTransferViewModelMakeOneTimeTransferClosure1x1(viewModel),
            CloudTransferViewModelMakeOneTimeTransferClosure1x2(viewModel, productType, scope)
        )
    }
}
