package app.network3

/** The IDM session of the signed-in user, and the gateway token the authenticator holds. */
object SessionManager {

    private var sessionToken: String = ""

    fun updateSessionToken(token: String) {
        sessionToken = token
    }

    fun getSessionToken(): String = sessionToken

    fun getCurrentOagTokenValue(): String = AppNetworkAuthenticator.currentOagTokenValue
}
