package qa.vodafone.myvodafone.presentation.tobi

import qa.vodafone.myvodafone.data.models.chatbot.myconversation.ActiveThreadRetrieve

/** The user's open thread: kept as the active one; unless only the open chat was asked for, the closed ones follow. */
class TobiViewModelRetrieveActiveThreadClosure1x1(private val job: TobiViewModelRetrieveActiveThreadClosure, private val activeThreadRetrieve: ActiveThreadRetrieve) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        val thread = p1 as? Map<*, *> ?: return false
        activeThreadRetrieve.threadId = thread["threadId"]?.toString() ?: ""
        activeThreadRetrieve.readPath = thread["readPath"]?.toString() ?: ""
        activeThreadRetrieve.writePath = thread["writePath"]?.toString() ?: ""
        activeThreadRetrieve.active = activeThreadRetrieve.threadId.isNotEmpty()
        job.viewModel.activeThread = activeThreadRetrieve
        if (job.retriveOnlyOpenChat != true) job.viewModel.retrieveClosedConversations()
        return activeThreadRetrieve.active
    }
}
