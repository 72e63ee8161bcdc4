package app.mymessages

import kotlinx.coroutines.CoroutineScope

// Fetches the details of the parent's message; posts them on success, null on failure.
class OpenMessageDetailInnerCoroutine(
    val parent: OpenMessageCoroutine2
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return parent.viewModel.repository.fetchPromotionsById(parent.response.id).handle(
            { parent.viewModel.messageDetails.postValue(null) },
            {
                parent.viewModel.onMessageLoaded()
                parent.viewModel.setMessageDetailContent(it.content)
                parent.viewModel.messageDetails.postValue(it)
            }
        )
    }
}
