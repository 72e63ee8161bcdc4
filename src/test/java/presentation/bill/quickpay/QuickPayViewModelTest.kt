package presentation.bill.quickpay

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillParameters
import app.bill.payment.BillPaymentFragment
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
import org.robolectric.Shadows.shadowOf
import app.bill.RepositorySingletons
import presentation.bill.result.BillPaymentResultFragment
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.presentation.bill.BillActivity
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView

/**
 * Quick pay (BILL-04) and the card gateway it leads to (BILL-08), for a guest: what the quick pay screen refuses, and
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

    private fun BillActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)!!

    /** The quick pay screen with its first card (a new credit card) picked, as the user taps it, and [number] typed. */
    private fun BillActivity.fillIn(number: String): View {
        val view = (shown() as QuickPayFragment).requireView()
        val list = view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewQuickPayPaymentCards)
            .findViewById<RecyclerView>(R.id.recyclerViewPaymentRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.constraintBtnCreditBalanceCardLayout).performClick()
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
            val webView = (activity.shown() as BillPaymentFragment).requireView().findViewById<WebView>(R.id.top_up_webview)
            shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "vfqa://paymentResult?status=$status")
            TestDevice.runFor(2_000)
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
