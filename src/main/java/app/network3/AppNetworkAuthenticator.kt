package app.network3

/** Who the app talks for: the line (msisdn) the user chose, the IDM session and the gateway (OAG) token. */
object AppNetworkAuthenticator {

    val sessionManager: SessionManager = SessionManager

    @JvmField
    var currentOagTokenValue: String = ""

    // the line the requests are for (AppNetworkInterceptor carries it)
    @JvmField
    var currentMsisdnValue: String = ""

    fun setCurrentOagTokenValue(value: String) {
        currentOagTokenValue = value
    }

    fun setCurrentMsisdnValue(value: String) {
        currentMsisdnValue = value
    }

    // the IDM session's and the API's: no one is logged in any more
    fun resetSessionToken() {
        sessionManager.updateSessionToken("")
        RequestSigner.token = ""
    }
}
