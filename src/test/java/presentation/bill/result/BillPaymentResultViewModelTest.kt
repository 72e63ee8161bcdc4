package presentation.bill.result

import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.bill.RepositorySingletons
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.bill.BillScreens
import qa.vodafone.myvodafone.presentation.bill.BillScreens.click
import qa.vodafone.myvodafone.presentation.bill.BillScreens.payAtTheGateway
import qa.vodafone.myvodafone.presentation.bill.BillScreens.shown
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import stubs.backend.BackendData

/**
 * The payment result of a line with an e-mail paying by its saved card: the receipt is mailed at once, and
 * the receipt button leaves the result (the guest's receipt form, the failed results: BillActivityTest, QuickPayViewModelTest).
 */
@RunWith(RobolectricTestRunner::class)
class BillPaymentResultViewModelTest {

    @Before
    fun setUp() {
        TestDevice.setUp()
        RepositorySingletons.forget()
        TestDevice.logOut()
    }

    @After
    fun tearDown() {
        BillScreens.closeHomes()
        TestDevice.logOut()
        RepositorySingletons.forget()
        HomeSession.reset()
    }

    @Test
    fun aSavedCardsPaymentMailsTheReceiptToTheLinesEmailAtOnce() {
        TestDevice.logInOnScreen("97455000002", "222222")                       // sara@example.qa's line, one saved card
        val activity = BillScreens.fromLink("vfqa://deeplink/BILLING")
        val breakdown = activity.shown()!!.requireView()
        breakdown.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewBillBreakDownPaymentCards).click(0)
        breakdown.findViewById<Button>(R.id.btn_billbreakdown_pay_bill).performClick()
        TestDevice.runFor(2_000)
        activity.payAtTheGateway()

        val result = activity.supportFragmentManager.findFragmentById(R.id.container) as BillPaymentResultFragment
        val transaction = result.requireView().findViewById<TextView>(R.id.lbl_payment_result_message).text.toString()
        assertEquals("[\"sara@example.qa\"]", BackendData.receipts(transaction))
        assertEquals(View.GONE, result.requireView().findViewById<View>(R.id.btn_payment_result_save_card).visibility)
        result.requireView().findViewById<Button>(R.id.btn_payment_result_receipt).performClick()
        TestDevice.runFor(1_000)
        assertEquals(View.VISIBLE, result.requireView().findViewById<View>(R.id.bill_success_main_area).visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is BillPaymentResultFragment)
    }
}
