package app.msisdn.change

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.network3.RequestSigner
import app.data.repository.SessionRepositoryImpl
import app.feedback.FeedBackOverlayFragment
import presentation.home.HomeSession
import stubs.backend.BackendData
import presentation.home.HomeViewModel
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

@RunWith(RobolectricTestRunner::class)
class MsisdnChangeTest {

    private val session = SessionRepositoryImpl.getInstance()

    @After
    fun tearDown() = HomeSession.reset()

    // the launcher, as the line logged in on the login screen, then ([first] done on home) a link to the account sheet
    private fun homeWithSheet(first: (HomeActivity) -> Unit = {}): HomeActivity {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000002", "222222")
        val start = TestDevice.startHome()
        first(start.get())
        start.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vfqa://deeplink/accounts")))
        TestDevice.runFor(3_000)
        return start.get()
    }

    private fun pickLine(activity: HomeActivity, position: Int) {
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) as MsisdnChangeFragment
        sheet.requireView().findViewById<RecyclerView>(R.id.rvMsisdnChange).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        TestDevice.runFor(3_000)
    }

    @Test
    fun theAccountSheetListsTheLinkedLinesAndASwitchReloadsHome() {
        val activity = homeWithSheet()
        val home = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) as MsisdnChangeFragment
        val lines = sheet.requireView().findViewById<RecyclerView>(R.id.rvMsisdnChange)
        // the line itself and its two linked lines
        assertEquals(3, lines.adapter!!.itemCount)

        pickLine(activity, 2)

        assertNull(activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment))
        // the picked line is the one the requests are for: its profile in the session, home loaded for it
        assertEquals("97455000001", session.getUserInfo().value!!.msisdn)
        assertEquals(UserType.PREPAID, home.uiStateLive.value!!.usertype)
    }

    @Test
    fun aSwitchToALineWhoseDashboardIsRefusedShowsTheErrorCardOverNoneOfTheEarlierLinesNowAndAtTheNextStart() {
        val activity = homeWithSheet()
        BackendData.creditExpiry("97455000001", 1719705600000L)   // its balance has run out
        pickLine(activity, 2)
        val home = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
        HomeSession.waitFor { home.uiStateLive.value!!.quotaError == true }

        assertEquals(true, home.uiStateLive.value!!.quotaError)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.home_buckets_pager).adapter!!.itemCount)
        val again = TestDevice.startHome().get()
        assertEquals(0, again.findViewById<ViewPager2>(R.id.home_buckets_pager).adapter!!.itemCount)
    }

    @Test
    fun logOutConfirmedEndsTheLinesSessionNowAndAtTheNextStart() {
        // Tobi's bill menu first: the feed's payment card with the line's saved card
        val activity = homeWithSheet { home ->
            HomeSession.waitFor { home.findViewById<LinearLayout?>(R.id.llTobiLandpageItems)?.childCount ?: 0 > 0 }
            home.findViewById<LinearLayout>(R.id.llTobiLandpageItems).getChildAt(0).performClick()
            HomeSession.waitFor { ViewModelProviders.of(home).get(TobiViewModel::class.java).isBillPaymentViewLastOnList() }
        }
        val quickAccess = activity.findViewById<GridView>(R.id.home_quick_access_grid)
        assertTrue(quickAccess.count > 0)
        val tobi = ViewModelProviders.of(activity).get(TobiViewModel::class.java)
        val linesThread = tobi.baseMessage.threadId
        assertTrue(tobi.isBillPaymentViewLastOnList())
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) as MsisdnChangeFragment
        sheet.requireView().findViewById<View>(R.id.llMsisdnChangeLogout).performClick()
        TestDevice.runFor(1_000)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) is FeedBackOverlayFragment)

        activity.findViewById<View>(R.id.btn_action1).performClick()
        TestDevice.runFor(3_000)

        assertEquals(AuthenticationContext.NOT_LOGGED_IN, session.getAuthenticationContext())
        assertEquals("", session.getUserInfo().value!!.msisdn)
        assertEquals(UserType.UNKNOWN, ViewModelProviders.of(activity).get(HomeViewModel::class.java).uiStateLive.value!!.usertype)
        assertEquals(0, quickAccess.count)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.home_buckets_pager).adapter!!.itemCount)
        // home and Tobi as a guest's: no promotions, section titles, discover tiles or closed chats; Tobi on the guest's thread
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.home_promotions).childCount)
        assertEquals("", activity.findViewById<TextView>(R.id.home_quick_access_title).text.toString())
        assertEquals("", activity.findViewById<TextView>(R.id.home_discover_menu_title).text.toString())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.home_discover_list).adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cltobiQuickHelpMyConversation).visibility)
        assertNotEquals(linesThread, tobi.baseMessage.threadId)
        assertEquals(0, tobi.retrieveFeedList().size)
        assertNull(activity.findViewById<View>(R.id.rvChatBotFeed))
        assertNotNull(activity.findViewById<View>(R.id.llTobiLandpageItems))
        // the line's token went with it (the next start's login retry reads it): the next start on Wi-Fi is a guest's
        assertEquals("", RequestSigner.token)
        TestDevice.onWifi()
        TestDevice.startHome()
        assertEquals(AuthenticationContext.NOT_LOGGED_IN, session.getAuthenticationContext())
        assertEquals("", session.getUserInfo().value!!.msisdn)
    }
}
