package app.mymessages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import qa.vodafone.myvodafone.data.models.PromotionResponse

// Loads the details of the opened message in a child coroutine and waits for it to finish.
class OpenMessageCoroutine(
    val viewModel: MyMessagesViewModel,
    val response: PromotionResponse
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // await keeps invoke suspended until the fetch is handled, and rethrows its failure.
        scope.async {
            viewModel.repository.fetchUserPromotionsById(response.id).handle(
                { viewModel.messageDetails.postValue(null) },
                {
                    // Both run before postValue, so they have completed when observers receive the
                    // details.
                    viewModel.onMessageLoaded()
                    viewModel.setMessageDetailContent(it.content)
                    viewModel.messageDetails.postValue(it)
                }
            )
        }.await()
    }
}
