/*
 * Suspend closure that holds the model, the token request and a resubmit flag, and asks the
 * chatbot use case to create the initial thread token from that request. It routes the outcome to
 * the matching failure or success handler.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.chatbot.ThreadTokenCreationRequest

class TobiViewModelInitialThreadTokenCreationClosure(val model: TobiViewModel, val threadRequest: ThreadTokenCreationRequest, val resubmitMsg: Boolean   ) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        model.chatbotUseCase.initialThreadTokenCreation(
            threadRequest
        ).either(
       TobiInitialThreadTokenCreationFailure(this),
TobiInitialThreadTokenCreationSuccess(this)
        )
    }
}
