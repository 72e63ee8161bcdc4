package qa.vodafone.myvodafone.presentation.bill

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.bill.payment.BillPaymentFragment
import app.bill.payment.BillPaymentViewModel
import org.robolectric.Robolectric
import presentation.home.HomeSession
import presentation.home.HomeViewModel
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import java.net.HttpURLConnection
import java.net.URL

/** The bill screens as a user reaches and works them: BillActivity from the launcher, a tapped card, the bank's page. */
object BillScreens {

    private val homes = mutableListOf<ActivityController<HomeActivity>>()

    /** The launcher started with a link (vfqa://deeplink/BILLING, .../RECHARGE?...): the BillActivity home routes it to. */
    fun fromLink(link: String): BillActivity {
        val home = TestDevice.startHome(Intent(Intent.ACTION_VIEW, Uri.parse(link))).also { homes.add(it) }.get()
        // home's own loading ends first (a logged-in line's bill is then in the session, where the bill reads it)
        HomeSession.waitFor { ViewModelProviders.of(home).get(HomeViewModel::class.java).loadingState2.value != true }
        TestDevice.runFor(200)
        val opened = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == BillActivity::class.java.name }
        return Robolectric.buildActivity(BillActivity::class.java, opened).setup().get().also { TestDevice.runFor(3_000) }
    }

    /**
     * The homes the links started are closed, as when the user removes the app's task: a guest's home keeps retrying
     * the mobile network's header login, which would log its line in over the next test's login.
     */
    fun closeHomes() {
        homes.forEach { it.pause().stop().destroy() }
        homes.clear()
    }

    fun BillActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    fun BillActivity.overlay(): View? = supportFragmentManager.findFragmentById(R.id.feedback_fragment)?.requireView()

    /** Lays the picker's list out and clicks the card at [position], as the user taps it. */
    fun PaymentCardsRecyclerView.click(position: Int) {
        val list = findViewById<RecyclerView>(R.id.recyclerViewPaymentRecyclerView)
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(R.id.constraintBtnCreditBalanceCardLayout).performClick()
        TestDevice.runFor(300)
    }

    /**
     * What the bank's page does in the web view: the form is posted and the page redirects to a result URL, or
     * (with [status]) the page redirects to that result without a payment (cancelled, rejected, failed).
     */
    fun BillActivity.payAtTheGateway(status: String? = null) {
        val gateway = shown() as BillPaymentFragment
        val redirect = status?.let { "vfqa://paymentResult?status=$it" } ?: run {
            val page = ViewModelProviders.of(gateway).get(BillPaymentViewModel::class.java).urlToNavigate.value!!
            val connection = URL(page.first).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(page.second) }
            connection.getHeaderField("Location")
        }
        val webView = gateway.requireView().findViewById<WebView>(R.id.top_up_webview)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        TestDevice.runFor(2_000)
    }
}
