/*
 * Mutable data holder pairing a chatbot MessageReqBody with thread ID, token, user, MSISDN and
 * read/write paths.
 */
package qa.vodafone.myvodafone.data.models.chatbot

/**
 * Every parameter has a default, so a no-argument instance can be built and filled field by field.
 */
data class ThreadBaseMessage(
    var duplicate: Boolean = false,
    var MSISDN: String? = "",
    var messageReqBody: MessageReqBody = MessageReqBody(),
    var oauthToken: String = "",
    var readPath: String = "",
    var threadId: String = "",
    var userId: String? = "",
    var writePath: String = "",
    var loggedIn: Boolean? = null
)
