package qa.vodafone.myvodafone.domain.usecase

import app.data.repository.CloudTransferRepositoryImpl
import app.domain.usecase.CloudTransferFailure
import app.network3.AppNetworkClient
import app.util.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.ActivationOtpRequest
import qa.vodafone.myvodafone.data.models.CloudTransferRequest
import qa.vodafone.myvodafone.domain.entity.CloudTransferTransferType

/** Cloud transfers against the backend stand-in: the server's refusals keep their key (the transfer itself is `Cloud2HubTest`'s). */
@RunWith(RobolectricTestRunner::class)
class CloudTransferUseCaseTest {

    private fun logIn(msisdn: String, otp: String) = runBlocking {
        val api = AppNetworkClient.getClient()
        api.generateOtpAsync(msisdn).await()
        api.activateOtp(msisdn, ActivationOtpRequest(ActivationOtpRequest.ClientInfo("10.4.7", "ANDROID", "Android", "15"),
            "a1b2c3d4e5f60718", "", otp)).await()
    }

    private fun useCase() = CloudTransferUseCase(CloudTransferRepositoryImpl.getInstance(AppNetworkClient.getClient()))

    private fun request(amount: Long) = CloudTransferRequest(amount, "MB", "9.30001", "D3", "MAS-3001", "plan.business.member",
        "97455000004", null, CloudTransferTransferType.ENT_TRANSFER)

    @Test
    fun serverErrorsComeBackWithTheirKey() = runBlocking {
        TestDevice.setUp()
        logIn("97455000003", "333333")
        val tooMuch = useCase().execute(request(10_000_000)) as Result.Failure
        assertEquals("error.cloud.insufficientBalance", (tooMuch.a as CloudTransferFailure).errorMessage)

        logIn("97455000004", "444444")
        val notEligible = useCase().fetchEligibility() as Result.Failure
        assertEquals("error.cloud.notEligible", (notEligible.a as CloudTransferFailure).errorMessage)
    }
}
