package qa.vodafone.myvodafone.data.models.chatbot.myconversation

/** The user's open thread as the chatbot API returns it: whether one is open, its id and the paths of its messages. */
data class ActiveThreadRetrieve(
    var active: Boolean = false,
    var threadId: String = "",
    var readPath: String = "",
    var writePath: String = ""
)
