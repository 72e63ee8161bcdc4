package qa.vodafone.myvodafone.presentation.tobi

import android.util.Log
import app.domain.usecase.ChatBotDefaultRequestFailure
import app.util.Failure
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenRequest
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.ActiveThreadRetrieve

/** No open thread: a token error renews the token and opens the thread again; otherwise none is active. */
class TobiViewModelRetrieveActiveThreadClosure1x2(private val job: TobiViewModelRetrieveActiveThreadClosure, private val activeThreadRetrieve: ActiveThreadRetrieve) : (Failure) -> Any {
    override fun invoke(p1: Failure): Any {
        val viewModel = job.viewModel
        activeThreadRetrieve.active = false
        viewModel.activeThread = activeThreadRetrieve
        if (p1 is ChatBotDefaultRequestFailure && (p1.errorCode == "CODE_003" || p1.errorCode == "CODE_005")) {
            viewModel.removeEventListener()
            val userData = if (viewModel.baseMessage.loggedIn == true) viewModel.user?.encryptedMsisdn else viewModel.baseMessage.userId
            viewModel.refreshThreadOauthActiveThreadCall(OauthTokenRequest(userData.toString(), threadId = viewModel.baseMessage.threadId), refreshThread = true)
        }
        return Log.i("Chatbot", "Active thread: $p1")
    }
}
