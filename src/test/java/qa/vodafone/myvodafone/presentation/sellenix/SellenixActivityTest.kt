package qa.vodafone.myvodafone.presentation.sellenix

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.BenefitsRepositoryImpl
import app.data.repository.SellenixRepositoryImpl
import app.network3.AppNetworkClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.pelvalio.PelvaLioActivity
import qa.vodafone.myvodafone.presentation.pelvalio.PelvaLioDetailFragment

/**
 * The Sellenix card journey, started as the lifestyle benefits start it: a card registered, replaced and deleted on the
 * line's profile; the profile's error, on the screen started as Android would.
 */
@RunWith(RobolectricTestRunner::class)
class SellenixActivityTest {

    @After
    fun guestAgain() = TestDevice.logOut()

    private fun open(msisdn: String, otp: String): SellenixActivity {
        TestDevice.setUp()
        TestDevice.logInOnScreen(msisdn, otp)
        val activity = Robolectric.buildActivity(SellenixActivity::class.java).setup().get()
        TestDevice.runFor(2000)
        return activity
    }

    /** The lifestyle benefits with their Sellenix card's detail shown. */
    private fun lifestyle(msisdn: String, otp: String): PelvaLioActivity {
        TestDevice.setUp()
        TestDevice.logInOnScreen(msisdn, otp)
        for (repository in listOf(BenefitsRepositoryImpl::class.java, SellenixRepositoryImpl::class.java)) {   // another test's client
            repository.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        val lifestyle = Robolectric.buildActivity(PelvaLioActivity::class.java).setup().get()
        TestDevice.runFor(2000)
        val benefits = lifestyle.findViewById<RecyclerView>(R.id.rv_benefits).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        benefits.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        TestDevice.runFor(500)
        return lifestyle
    }

    /** The Sellenix card's button pressed: the screen the lifestyle benefits start for an eligible line. */
    private fun sellenixFrom(lifestyle: PelvaLioActivity): SellenixActivity {
        lifestyle.supportFragmentManager.fragments.last { it is PelvaLioDetailFragment }.requireView()
            .findViewById<View>(R.id.btn_benefit_action).performClick()
        TestDevice.runFor(1500)
        val started = shadowOf(lifestyle).nextStartedActivity
        assertEquals(SellenixActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(SellenixActivity::class.java, started).setup().get()
        TestDevice.runFor(2000)
        return activity
    }

    private fun profile() = runBlocking { AppNetworkClient.instance.getClient().getSellenixProfile().await() }

    private fun overlayButton(activity: SellenixActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!.requireView().findViewById<View>(R.id.btn_action1)

    private fun submit(activity: SellenixActivity, card: String) {
        activity.findViewById<EditText>(R.id.et_sellenix_card_number).setText(card)
        activity.findViewById<Button>(R.id.btn_sellenix_submit).performClick()
        TestDevice.runFor(1500)
    }

    @Test
    fun aCardIsRegisteredReplacedAndDeleted() {
        val lifestyle = lifestyle("97455000002", "222222")
        val activity = sellenixFrom(lifestyle)
        val error = activity.findViewById<TextView>(R.id.lbl_sellenix_error)

        submit(activity, "1234")                                 // not a card number: the form says so, nothing is sent
        assertEquals(View.VISIBLE, error.visibility)
        submit(activity, "1234567812345678")                     // the T&C not accepted yet
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("", profile().cardNumber)

        activity.findViewById<CheckBox>(R.id.cb_sellenix_tac).isChecked = true
        submit(activity, "1234567812345678")
        assertEquals(View.GONE, error.visibility)
        assertEquals("1234567812345678", profile().cardNumber)
        overlayButton(activity).performClick()                   // the success overlay's close ends the journey
        TestDevice.runFor(500)
        assertTrue(activity.isFinishing)

        val again = sellenixFrom(lifestyle)                      // the saved card is shown, to replace or delete
        assertEquals("1234567812345678", again.findViewById<TextView>(R.id.lbl_sellenix_saved_card).text.toString())
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.btn_sellenix_delete).visibility)
        submit(again, "8765432187654321")
        assertEquals("8765432187654321", profile().cardNumber)
        overlayButton(again).performClick()                     // its success overlay's close ends the journey too
        TestDevice.runFor(500)
        assertTrue(again.isFinishing)

        val last = sellenixFrom(lifestyle)
        last.findViewById<View>(R.id.btn_sellenix_delete).performClick()
        TestDevice.runFor(500)
        overlayButton(last).performClick()                       // confirmed on the host's overlay
        TestDevice.runFor(1500)
        assertEquals("", profile().cardNumber)
    }

    @Test
    fun aLineWithoutTheCardGetsTheProfileErrorWhichEndsTheJourney() {
        val activity = open("97455000001", "111111")               // prepaid (no lifestyle benefits): the backend has no card profile for it
        overlayButton(activity).performClick()
        TestDevice.runFor(500)
        assertTrue(activity.isFinishing)
    }
}
