package presentation.bill.quickpay

import app.bill.payment.BillPaymentViewModel
import app.core.strings.getValueOrKey
import app.util.AppConfig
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

/**
 * Quick pay (BILL-04) and the card gateway it leads to (BILL-08): what is refused before any call, and the gateway's
 * results that are not an accept (the accepted payment is `BillActivityTest`'s).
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
