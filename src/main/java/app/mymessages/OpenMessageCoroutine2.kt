package app.mymessages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import qa.vodafone.myvodafone.data.models.PromotionResponse

class OpenMessageCoroutine2(
    val viewModel: MyMessagesViewModel,
    val response: PromotionResponse
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Run the inner coroutine and wait for it to finish
        val deferred = scope.async(block = OpenMessageDetailInnerCoroutine(this))
        // await() keeps invoke suspended until the inner block ends and rethrows any exception
        // from that block to the caller.
        deferred.await()
    }
}
