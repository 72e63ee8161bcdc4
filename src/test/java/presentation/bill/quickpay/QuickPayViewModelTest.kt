package presentation.bill.quickpay

import app.bill.payment.BillPaymentViewModel
import app.core.strings.getValueOrKey
import app.data.repository.BillingRepositoryImpl
import app.domain.usecase.OthersBillInfoUseCase
import app.network3.AppNetworkClient
import app.util.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.MyVodafoneApp
import app.bill.RepositorySingletons
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.domain.entity.PaymentStatus
import java.net.HttpURLConnection
import java.net.URL

/**
 * Quick pay (BILL-04) and the card gateway it leads to (BILL-08): the payment details for a number and an amount,
 * the bank's page posted as the web view posts it, and the result URL it redirects to.
 */
@RunWith(RobolectricTestRunner::class)
class QuickPayViewModelTest {

    private lateinit var app: MyVodafoneApp

    @Before
    fun setUp() {
        app = TestDevice.setUp()
        RepositorySingletons.forget()
    }

    @After
    fun forgetRepositories() = RepositorySingletons.forget()

    private fun quickPay(msisdn: String, amount: String): QuickPayViewModel {
        val viewModel = QuickPayViewModel(app)
        viewModel.loadInitialParameter(PaymentResult())
        viewModel.setMsisdn(msisdn)
        viewModel.onAmountToPayInput(amount)
        viewModel.validateMsisdnAndSubmit()
        TestDevice.runFor(3_000)
        return viewModel
    }

    /** What the web view does with the gateway's pair: posts the form and stops at the redirect. */
    private fun postToGateway(url: String, body: ByteArray): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body) }
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    @Test
    fun aQuickPaymentByCardPaysTheNumbersBill() {
        val quickPay = quickPay("55000002", "50")
        val details = quickPay.quickPaySuccessResult.value!!
        assertTrue(details.first.transactionId!!.isNotEmpty())

        val gateway = BillPaymentViewModel()
        gateway.loadingInitialParameters(details.first, details.second!!)
        val page = gateway.urlToNavigate.value!!
        assertFalse(gateway.onProcessResult(page.first))
        assertTrue(gateway.onProcessResult(postToGateway(page.first, page.second)))

        val result = gateway.actionResult.value!!.peekContent()
        assertEquals(PaymentStatus.STATUS_ACCEPT, result.status)
        assertFalse(result.isError)
        assertEquals(details.first.transactionId, result.transactionId)
        assertTrue(result.timestamp.isNotEmpty())
        val bill = runBlocking {
            OthersBillInfoUseCase(BillingRepositoryImpl.getInstance(AppNetworkClient.client))
                .fetchOthersBillInfo("97455000002", "28463400002", "MSISDN")
        }.fold({ null }, { it })!!
        assertEquals(195.75, bill.dueAmount, 0.001)
    }

    @Test
    fun aShortNumberOrAnAmountUnderTwentyIsRefusedBeforeAnyCall() {
        val strings = AppConfig.getStrings()
        for ((input, key) in listOf(Pair("5500000", "50") to "quick_pay.short_msisdn",
                Pair("55000002", "19.99") to "quick_pay.wrong_amount")) {
            val viewModel = quickPay(input.first, input.second)
            assertEquals(strings.getValueOrKey(key), viewModel.sendFeedback.value!!.peekContent().subTitle)
            assertNull(viewModel.quickPaySuccessResult.value)
            assertFalse(viewModel.viewState.value!!.isLoading)
        }
    }

    @Test
    fun aGatewayRedirectThatIsNotAnAcceptIsAnError() {
        val gateway = BillPaymentViewModel()
        for ((url, status) in listOf(
                "vfqa://paymentResult?status=CANCEL&transactionId=TX1" to PaymentStatus.STATUS_CANCEL,
                "vfqa://paymentResult?status=REJECT&transactionId=TX1&reasonKey=payment.rejected" to PaymentStatus.STATUS_REJECT,
                "vfqa://paymentResult?status=ERROR&transactionId=TX1" to PaymentStatus.STATUS_ERROR)) {
            assertTrue(gateway.onProcessResult(url))
            val result = gateway.actionResult.value!!.peekContent()
            assertEquals(status, result.status)
            assertTrue(url, result.isError)
            assertEquals("", result.timestamp)
            if (status == PaymentStatus.STATUS_REJECT) {
                assertEquals(AppConfig.getStrings().getValueOrKey("payment.rejected"), result.message)
            }
        }
    }
}
