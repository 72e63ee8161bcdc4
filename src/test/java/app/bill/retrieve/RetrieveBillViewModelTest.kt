package app.bill.retrieve

import android.net.ConnectivityManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.core.strings.getValueOrKey
import app.util.AppConfig
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.bill.RepositorySingletons
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.bill.BillScreens
import qa.vodafone.myvodafone.presentation.bill.BillActivity

/**
 * Retrieving another person's bill (the retrieval itself: BillActivityTest): the backend's refusals, on the
 * retrieve screen a guest's bill link opens from the launcher (home routes MOD_BILLING to BillActivity).
 */
@RunWith(RobolectricTestRunner::class)
class RetrieveBillViewModelTest {

    @Before
    fun setUp() {
        TestDevice.setUp()
        RepositorySingletons.forget()
        TestDevice.logOut()
    }

    @After
    fun tearDown() {
        BillScreens.closeHomes()
        RepositorySingletons.forget()
        HomeSession.reset()
    }

    @Test
    fun eachRefusalOfTheBackendShowsItsOwnMessage() {
        val activity = BillScreens.fromLink("vfqa://deeplink/BILLING")
        val view = (activity.supportFragmentManager.findFragmentById(R.id.container) as RetrieveBillFragment).requireView()
        val strings = AppConfig.getStrings()
        val cases = mapOf(
            Pair("55000002", "11111111111") to "error.idNumberMismatch",
            Pair("55000001", "28463400001") to "error.msisdnNotEligible.viewBill",
            Pair("55099999", "28463400002") to "error.msisdnNotFound"
        )
        for ((input, key) in cases) {
            view.findViewById<EditText>(R.id.input_retrievepay_msisdn).setText("+974 ${input.first}")   // pasted
            view.findViewById<EditText>(R.id.input_retrieve_and_pay_identification).setText(input.second)
            view.findViewById<Button>(R.id.btn_retrieve_bill).performClick()
            TestDevice.runFor(3_000)
            assertEquals(key, strings.getValueOrKey(key), view.findViewById<TextView>(R.id.lbl_retrievepay_error).text.toString())
        }

        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)   // no connection: nothing asked
        view.findViewById<Button>(R.id.btn_retrieve_bill).performClick()
        TestDevice.runFor(3_000)
        assertEquals(strings.getValueOrKey("otp_login.error.network_not_available"), view.findViewById<TextView>(R.id.lbl_retrievepay_error).text.toString())
    }
}
