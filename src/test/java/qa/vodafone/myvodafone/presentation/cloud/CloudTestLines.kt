package qa.vodafone.myvodafone.presentation.cloud

import android.content.Intent
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import app.network3.AppNetworkClient
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.data.models.ActivationOtpRequest
import qa.vodafone.myvodafone.domain.entity.CloudJourneyType

/** Logs a line of the backend stand-in in (OTP, then its profile into the session) and opens Cloud with a flow. */
object CloudTestLines {

    fun logIn(msisdn: String, otp: String) = runBlocking {
        val api = AppNetworkClient.getClient()
        api.generateOtpAsync(msisdn).await()
        api.activateOtp(msisdn, ActivationOtpRequest(ActivationOtpRequest.ClientInfo("10.4.7", "ANDROID", "Android", "15"),
            "a1b2c3d4e5f60718", "", otp)).await()
        SessionUseCase(SessionRepositoryImpl.getInstance()).setUserInfo(api.retrieveAccountProfile(AccountProfileRequest(1080)).await())
    }

    /** Leaves the session without a user, as the app starts (later tests of the run expect a guest). */
    fun logOut() {
        SessionRepositoryImpl.getInstance().getUserInfo().value = null
    }

    fun open(flow: CloudJourneyType): CloudActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CloudActivity::class.java).putExtra(CloudActivity.BUNDLE_FLOW_TYPE, flow)
        val activity = Robolectric.buildActivity(CloudActivity::class.java, intent).setup().get()
        TestDevice.runFor(3_000)
        return activity
    }
}
