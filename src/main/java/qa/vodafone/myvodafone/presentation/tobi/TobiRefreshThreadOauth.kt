package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenRequest

/** Renews the chat's OAuth token; then either opens the thread again or carries on with the renewed token. */
class TobiRefreshThreadOauth(val model: TobiViewModel, val oauthTokenRequest: OauthTokenRequest, val refreshThread: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.chatbotUseCase.generateAuthToken(oauthTokenRequest)
            .either(TobiViewModelRefreshThreadOauthClosure1x2, TobiViewModelRefreshThreadOauthClosure1x1(this))
    }
}
