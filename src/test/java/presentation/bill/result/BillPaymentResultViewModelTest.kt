package presentation.bill.result

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.bill.payment.BillPaymentFragment
import app.bill.payment.BillPaymentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.bill.RepositorySingletons
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.bill.BillActivity
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import stubs.backend.BackendData
import java.net.HttpURLConnection
import java.net.URL

/**
 * The payment result (BILL-09) of a line with an e-mail paying by its saved card: the receipt is mailed at once, and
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
        TestDevice.logOut()
        RepositorySingletons.forget()
        HomeSession.reset()
    }

    @Test
    fun aSavedCardsPaymentMailsTheReceiptToTheLinesEmailAtOnce() {
        TestDevice.logInOnScreen("97455000002", "222222")                       // sara@example.qa's line, one saved card
        val home = TestDevice.startHome(Intent(Intent.ACTION_VIEW, Uri.parse("vfqa://deeplink/BILLING"))).get()
        TestDevice.runFor(3_000)                                                 // home loads the line's bill
        val opened = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == BillActivity::class.java.name }
        val activity = Robolectric.buildActivity(BillActivity::class.java, opened).setup().get()
        TestDevice.runFor(3_000)
        val breakdown = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        val list = breakdown.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewBillBreakDownPaymentCards)
            .findViewById<RecyclerView>(R.id.recyclerViewPaymentRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.constraintBtnCreditBalanceCardLayout).performClick()
        TestDevice.runFor(300)
        breakdown.findViewById<Button>(R.id.btn_billbreakdown_pay_bill).performClick()
        TestDevice.runFor(2_000)

        // the bank's page: the form is posted, the page redirects to the result URL
        val gateway = activity.supportFragmentManager.findFragmentById(R.id.container) as BillPaymentFragment
        val page = ViewModelProviders.of(gateway).get(BillPaymentViewModel::class.java).urlToNavigate.value!!
        val connection = URL(page.first).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(page.second) }
        val webView = gateway.requireView().findViewById<WebView>(R.id.top_up_webview)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, connection.getHeaderField("Location"))
        TestDevice.runFor(2_000)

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
