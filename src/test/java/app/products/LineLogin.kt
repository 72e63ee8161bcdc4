package app.products

import app.data.repository.SessionRepositoryImpl
import app.network3.AppNetworkClient
import kotlinx.coroutines.runBlocking
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.data.models.ActivationOtpRequest
import qa.vodafone.myvodafone.domain.entity.User

/** Logs a line of the backend stand-in in with its SMS code, through the app's own client, and keeps its profile in the session. */
object LineLogin {
    fun login(msisdn: String, otp: String): User = runBlocking {
        val client = AppNetworkClient.instance.getClient()
        client.generateOtpAsync(msisdn).await()
        client.activateOtp(msisdn, ActivationOtpRequest(ActivationOtpRequest.ClientInfo("10.4.7", "phone", "android", "15"),
            "a1b2c3d4e5f60718", "", otp)).await()
        client.retrieveAccountProfile(AccountProfileRequest(1080)).await().also { SessionRepositoryImpl.getInstance().setUserInfo(it) }
    }

    /** Back to a guest: the session the app keeps for the whole run (other tests start from no line). */
    fun logout() {
        SessionRepositoryImpl.getInstance().getUserInfo().value = null
    }
}
