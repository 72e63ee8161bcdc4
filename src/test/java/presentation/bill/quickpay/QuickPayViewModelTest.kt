package presentation.bill.quickpay

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.bill.BillParameters
import app.core.strings.getValueOrKey
import app.util.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.bill.RepositorySingletons
import presentation.bill.result.BillPaymentResultFragment
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.bill.BillScreens.click
import qa.vodafone.myvodafone.presentation.bill.BillScreens.payAtTheGateway
import qa.vodafone.myvodafone.presentation.bill.BillScreens.shown
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.presentation.bill.BillActivity
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView

/**
 * Quick pay and the card gateway it leads to, for a guest: what the quick pay screen refuses, and
 * the gateway's results that are not an accept (the accepted payment is `BillActivityTest`'s).
 */
@RunWith(RobolectricTestRunner::class)
class QuickPayViewModelTest {

    @Before
    fun setUp() {
        TestDevice.setUp()
        RepositorySingletons.forget()
        TestDevice.logOut()
    }

    @After
    fun forgetRepositories() = RepositorySingletons.forget()

    /** Quick pay as Android starts it with its "parameters" extra (no link, menu or button of the tree opens it). */
    private fun quickPay(): BillActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BillActivity::class.java)
            .putExtra("parameters", BillParameters(BillJourneyType.QUICK_PAY, null, null))
        return Robolectric.buildActivity(BillActivity::class.java, intent).setup().get().also { TestDevice.runFor(3_000) }
    }

    /** The quick pay screen with its first card (a new credit card) picked, as the user taps it, and [number] typed. */
    private fun BillActivity.fillIn(number: String): View {
        val view = shown()!!.requireView()
        view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewQuickPayPaymentCards).click(0)
        view.findViewById<EditText>(R.id.et_quick_mobile_msisdn).setText(number)
        TestDevice.runFor(300)
        return view
    }

    @Test
    fun aShortNumberCantBePaidAndANumberTheBackendRefusesShowsItsMessage() {
        val activity = quickPay()
        assertFalse(activity.fillIn("5509999").findViewById<Button>(R.id.btn_quick_pay_bill).isEnabled)
        activity.fillIn("55099999").findViewById<Button>(R.id.btn_quick_pay_bill).performClick()
        TestDevice.runFor(2_000)
        assertEquals(AppConfig.getStrings().getValueOrKey("error.msisdnNotFound"), activity.supportFragmentManager
            .findFragmentById(R.id.feedback_fragment)!!.requireView().findViewById<TextView>(R.id.lbl_subtitle).text.toString())
    }

    @Test
    fun aGatewayRedirectThatIsNotAnAcceptEndsOnAFailedResultWhoseRetryReturnsToQuickPay() {
        val strings = AppConfig.getStrings()
        val activity = quickPay()
        // what the bank's page redirects to when the payment is cancelled, rejected, fails, or ends otherwise
        for ((status, message) in listOf("CANCEL" to "", "REJECT&reasonKey=payment.rejected" to strings.getValueOrKey("payment.rejected"),
                "ERROR" to "", "PENDING" to "")) {
            activity.fillIn("55000002").findViewById<Button>(R.id.btn_quick_pay_bill).performClick()
            TestDevice.runFor(2_000)
            activity.payAtTheGateway(status)
            val result = (activity.shown() as BillPaymentResultFragment).requireView()
            assertEquals(status, strings.getValueOrKey("payment_result_info.failure_status"),
                result.findViewById<TextView>(R.id.lbl_payment_result_title).text.toString())
            assertEquals(status, message, result.findViewById<TextView>(R.id.lbl_payment_result_message).text.toString())
            result.findViewById<Button>(R.id.btn_payment_result_retry).performClick()
            TestDevice.runFor(2_000)
        }
        assertTrue(activity.shown() is QuickPayFragment)
    }
}
