package app.network3

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Who the app talks for: the line (msisdn) the user chose, the IDM session and the gateway (OAG) token.
 * Answers the server's 401 once with the chosen line and the session; with no line chosen the 401 stands.
 */
object AppNetworkAuthenticator : Authenticator {

    const val MSISDN_HEADER = "VFQA-MSISDN"
    const val SESSION_TOKEN_HEADER = "VFQA-Session-Token"

    val sessionManager: SessionManager = SessionManager

    @JvmField
    var currentOagTokenValue: String = ""

    private var currentMsisdnValue: String = ""

    fun setCurrentOagTokenValue(value: String) {
        currentOagTokenValue = value
    }

    fun setCurrentMsisdnValue(value: String) {
        currentMsisdnValue = value
    }

    fun resetSessionToken() {
        sessionManager.updateSessionToken("")
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        if (currentMsisdnValue.isEmpty() || response.request.header(MSISDN_HEADER) != null) return null
        return response.request.newBuilder()
            .header(MSISDN_HEADER, currentMsisdnValue)
            .header(SESSION_TOKEN_HEADER, sessionManager.getSessionToken())
            .build()
    }
}
