package app.domain.usecase

import app.data.repository.UsageTransactionRepositoryImpl
import app.network3.AppNetworkAuthenticator
import app.network3.AppNetworkClient
import app.util.Result
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionRequest
import stubs.backend.BackendServer

/** The gateway (OAG) history through AppNetworkClient against the backend stand-in: an invalid token is renewed once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyVodafoneApp::class)
class UsageTransactionUseCaseTest {

    @Before
    fun startBackend() {
        BackendServer.start(RuntimeEnvironment.getApplication())
        BackendServer.reset()
    }

    @After
    fun stopBackend() = BackendServer.stop()

    @Test
    fun anInvalidGatewayTokenIsRenewedOnceAndTheRequestRetried() = runBlocking {
        AppNetworkAuthenticator.setCurrentOagTokenValue("expired")
        val useCase = UsageTransactionUseCase(UsageTransactionRepositoryImpl.getInstance(AppNetworkClient.getOagClient()))

        val usage = useCase.getUsageHistory(UsageTransactionRequest("97455000001", 10, connectionType = "MOBILE"))

        assertTrue((usage as Result.Success).b.usageHistoryDataRecords!!.isNotEmpty())
        assertNotEquals("expired", AppNetworkAuthenticator.currentOagTokenValue)

        val unknownLine = useCase.getTransactionHistory(UsageTransactionRequest("97400000000", 10, connectionType = "MOBILE"))
        assertEquals("Not Authorized- subscriber not found: MVA-OC-05",
            ((unknownLine as Result.Failure).a as UsageTransactionFailure).errorMessage)
    }
}
