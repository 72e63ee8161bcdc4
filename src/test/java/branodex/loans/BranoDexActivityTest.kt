package branodex.loans

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.network3.AppNetworkClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import kotlinx.coroutines.runBlocking

/**
 * Advance credit: its host, which nothing in the tree starts, started as Android would (it reads no extras)
 * for the logged-in line; the sections lend credit or flex from the backend stand-in and page the loans' history.
 */
@RunWith(RobolectricTestRunner::class)
class BranoDexActivityTest {

    @After
    fun guestAgain() = TestDevice.logOut()

    private fun open(msisdn: String, otp: String): BranoDexActivity {
        TestDevice.setUp()
        TestDevice.withoutStrings()
        TestDevice.logInOnScreen(msisdn, otp)
        val activity = Robolectric.buildActivity(BranoDexActivity::class.java).setup().get()
        TestDevice.runFor(2_000)
        return activity
    }

    private fun BranoDexActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun BranoDexActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        TestDevice.runFor(2_000)
    }

    private fun owed() = runBlocking { AppNetworkClient.getClient().getCurrentLoan().await() }.loanAmount

    private fun BranoDexActivity.history() = findViewById<ListView>(R.id.listBranoDexHistory)

    @Test
    fun anAdvanceCreditIsLentAndHeadsTheHistory() {
        val activity = open("97455000001", "111111")
        assertEquals("advance.credit.title", activity.text(R.id.lblBranoDexSectionTitle))
        // the loan owed tells whether it is shown, and for which line
        val viewModel = ViewModelProviders.of(activity).get(BranoDexViewModel::class.java)
        assertFalse(viewModel.getCurrentLoanVisibility().value!!)
        assertEquals("97455000001", viewModel.getMsisdn().value)
        activity.click(R.id.btnBranoDexRequest)
        assertEquals(10f, owed())
        assertTrue(viewModel.getCurrentLoanVisibility().value!!)

        activity.click(R.id.btnBranoDexHistoryTab)
        val first = activity.history().adapter.getView(0, null, activity.history())
        assertEquals("ACTIVE", first.findViewById<TextView>(R.id.lblBranoDexHistoryCardStatus).text.toString())
        assertEquals("unit.qar 10", first.findViewById<TextView>(R.id.lblBranoDexHistoryCardAmount).text.toString())
    }

    @Test
    fun noSecondLoanWhileOneIsOwedAndTheHistoryIsPagedAsItIsScrolled() {
        val activity = open("97455000001", "111111")
        activity.click(R.id.btnBranoDexRequest)
        activity.click(R.id.btnBranoDexFlexTab)
        assertEquals("advance.flex.title", activity.text(R.id.lblBranoDexSectionTitle))
        activity.findViewById<Button>(R.id.btnBranoDexRequest).performClick()
        TestDevice.runFor(2_000)
        assertEquals(10f, owed())

        // 13 loans: the first ten, then the rest once the list's end is reached
        activity.click(R.id.btnBranoDexHistoryTab)
        assertEquals(10, activity.history().adapter.count)
        activity.history().setSelection(9)
        TestDevice.runFor(2_000)
        assertEquals(13, activity.history().adapter.count)
    }

    @Test
    fun aLineWithoutAdvanceCreditIsToldTheServiceIsNotAvailable() {
        val activity = open("97455000002", "222222")
        activity.click(R.id.btnBranoDexHistoryTab)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lblBranoDexHistoryError).visibility)
        assertEquals("advance.credit.service.not.available", activity.text(R.id.lblBranoDexHistoryError))
        assertEquals(0, activity.history().adapter.count)
    }
}
