package app.unica.offer

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.feedback.FeedBackOverlayFragment
import app.network3.AppNetworkClient
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import qa.vodafone.myvodafone.util.notifications.firebase.FirebaseService

/**
 * A push naming a Unica offer (module 95, the offer's id), its notification tapped with the prepaid line logged in:
 * home opens the offer, whose button activates it through the backend stand-in (which charges its price).
 */
@RunWith(RobolectricTestRunner::class)
class UnicaOfferFragmentTest {

    @After
    fun tearDown() = HomeSession.reset()

    private fun openPush(offer: String): HomeActivity {
        val app = TestDevice.setUp()
        TestDevice.logInOnScreen("97455000001", "111111")
        Robolectric.buildService(FirebaseService::class.java, Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("title", "For you").putExtra("message", "An offer for you").putExtra("module_id", "95")
            .putExtra("push_additional_param_id", offer)).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val home = TestDevice.startHome(shadowOf(notification.contentIntent).savedIntent).get()
        HomeSession.waitFor { home.findViewById<TextView>(R.id.lbl_unica_offer_title)?.text?.isNotEmpty() == true }
        return home
    }

    // the activate button, then the result overlay's texts
    private fun HomeActivity.activate(): List<String> {
        findViewById<View>(R.id.btn_unica_offer_activate).performClick()
        HomeSession.waitFor { supportFragmentManager.findFragmentById(R.id.feedback_fragment) is FeedBackOverlayFragment }
        return listOf(R.id.lbl_title, R.id.lbl_subtitle).map { findViewById<TextView>(it).text.toString() }
    }

    private fun HomeActivity.closeOverlay() {
        findViewById<View>(R.id.btn_action1).performClick()
        TestDevice.runFor(2_000)
    }

    @Test
    fun thePushedOfferIsShownActivatedAndTheJourneyEndsOnHome() {
        val home = openPush("PUSH-101")
        assertEquals("unica.offer.minutes.title", home.findViewById<TextView>(R.id.lbl_unica_offer_title).text.toString())
        assertEquals("unica.offer.minutes.detail", home.findViewById<TextView>(R.id.lbl_unica_offer_description).text.toString())

        assertEquals("unica.offer.accepted.title", home.activate()[0])
        home.closeOverlay()
        assertNull(home.supportFragmentManager.findFragmentById(R.id.feedback_fragment))
        assertNull(home.supportFragmentManager.findFragmentById(R.id.home_fragment_container))
        // its 5 QAR were charged to the line's 35.50
        assertEquals(30.5, runBlocking { AppNetworkClient.getClient().getDashboard().await() }.creditBalance!!.amount, 0.001)
    }

    @Test
    fun anOfferTheBalanceCantPayIsRefusedAndStaysShown() {
        val home = openPush("PUSH-102")
        assertEquals(listOf("unica.offer.failure.title", "This offer is not available."), home.activate())
        home.closeOverlay()
        assertNull(home.supportFragmentManager.findFragmentById(R.id.feedback_fragment))
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.home_fragment_container) is UnicaOfferFragment)
    }
}
