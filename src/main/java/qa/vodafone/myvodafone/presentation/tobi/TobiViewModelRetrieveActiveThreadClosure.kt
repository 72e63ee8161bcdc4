/*
 * Asks the chatbot use case for the user's active thread, then passes the outcome to one of two
 * result handlers.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.chatbot.MessageReqBody
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.ActiveThreadRetrieve
import app.core.strings.empty

class TobiViewModelRetrieveActiveThreadClosure(val viewModel: TobiViewModel, val messageReqBody: MessageReqBody, val retriveOnlyOpenChat: Boolean?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If no user is set, the lookup uses String.empty() as the MSISDN.
        val encryptedMsisdn = viewModel.user?.encryptedMsisdn ?: String.empty()
        val activeThreadRetrieve = ActiveThreadRetrieve()
        // Both handlers get this closure and the same new ActiveThreadRetrieve instance.
        viewModel.chatbotUseCase.retrieveActiveThread(encryptedMsisdn, messageReqBody.channel, messageReqBody.os, messageReqBody.sessionToken)
                .fold(TobiViewModelRetrieveActiveThreadClosure1x2(this, activeThreadRetrieve), TobiViewModelRetrieveActiveThreadClosure1x1(this, activeThreadRetrieve))
    }
}
