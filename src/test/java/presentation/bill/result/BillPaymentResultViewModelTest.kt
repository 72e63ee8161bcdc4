package presentation.bill.result

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.bill.RepositorySingletons
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.PaymentFlow
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.domain.entity.PaymentStatus

/** The payment result (BILL-09): which gateway results count as a success, and when the receipt form is skipped. */
@RunWith(RobolectricTestRunner::class)
class BillPaymentResultViewModelTest {

    @Before
    fun setUp() {
        TestDevice.setUp()
        RepositorySingletons.forget()
    }

    @After
    fun forgetRepositories() = RepositorySingletons.forget()

    private fun result(payment: PaymentResult) =
        BillPaymentResultViewModel().apply { loadInitialParameters(payment, BillJourneyType.QUICK_PAY) }

    @Test
    fun onlyAnAcceptedPaymentWithoutAnErrorIsASuccess() {
        assertTrue(result(PaymentResult(status = PaymentStatus.STATUS_ACCEPT)).isSuccessPayment)
        for (payment in listOf(
                PaymentResult(status = PaymentStatus.STATUS_ACCEPT, isError = true),
                PaymentResult(status = PaymentStatus.STATUS_REJECT, isError = true),
                PaymentResult(status = PaymentStatus.STATUS_UNKNOWN))) {
            assertFalse(payment.toString(), result(payment).isSuccessPayment)
        }
    }

    @Test
    fun theReceiptFormIsHiddenOnlyForFlowsWithoutAnEmail() {
        for ((flow, hidden) in listOf(PaymentFlow.NO_LOGGED_IN to true, PaymentFlow.DEBIT_NO_EMAIL to true,
                PaymentFlow.TOKEN_NO_EMAIL to true, PaymentFlow.DEBIT_EMAIL to false)) {
            val viewModel = result(PaymentResult(status = PaymentStatus.STATUS_ACCEPT, paymentFlow = flow))
            viewModel.onOpenSendBillReceipt()
            assertEquals(flow.name, hidden, viewModel.getOnHideFragmentResult().value!!.peekContent())
        }
    }
}
