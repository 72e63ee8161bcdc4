package qa.vodafone.myvodafone.data.models.chatbot

/** The session a thread's messages go with: the channel and OS the thread was opened from, its id and the session token. */
data class MessageReqBody(
    var channel: String = "App",
    var os: String = "Android",
    var sessionToken: String = "",
    var threadId: String = ""
)
