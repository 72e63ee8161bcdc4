package presentation.home

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.data.repository.SessionRepositoryImpl
import app.home.adapter.DiscoverRecyclerAdapter
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.bill.BillActivity
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import qa.vodafone.myvodafone.util.notifications.firebase.FirebaseService
import stubs.backend.BackendData

/** Home's dashboard for the session's line, as HomeActivity loads it. */
@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest {

    private val session = SessionRepositoryImpl.getInstance()

    // Home asks for the session's line's dashboard at the end of the start; then its calls (and the discover tiles',
    // [tiles]) are waited for
    private fun startHome(tiles: Boolean): HomeViewModel = homeOf(startActivity(), tiles)

    private fun startActivity(): HomeActivity = TestDevice.startHome().get()

    private fun homeOf(activity: HomeActivity, tiles: Boolean): HomeViewModel {
        val home = ViewModelProviders.of(activity).get(HomeViewModel::class.java)
        HomeSession.waitFor { home.loadingState2.value == false && (!tiles || home.visibleDiscoverCards.value != null) }
        return home
    }

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun theLoggedInLinesDashboardPromotionsAndTilesAreLoaded() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        val home = startHome(tiles = true)

        assertEquals(HomeViewModel.UiState(usertype = UserType.PREPAID), home.uiStateLive.value)
        assertEquals(35.5, session.getDashboard().value!!.creditBalance!!.amount, 0.0)
        assertEquals(listOf("Double data weekend", "Roaming bundle"), home.promotionBanners.value!!.map { it.name })
        val tiles = home.visibleDiscoverCards.value!!
        assertTrue(tiles.isNotEmpty() && tiles.none { it.isError })
        assertEquals(false, home.loadingState2.value)
    }

    @Test
    fun anExpiredLinesDashboardShowsTheErrorState() {
        TestDevice.setUp()
        HomeSession.logInExpiredPrepaid()
        val home = startHome(tiles = true)
        HomeSession.waitFor { home.promotionBanners.value != null }

        assertEquals(HomeViewModel.UiState(usertype = UserType.PREPAID, quotaError = true), home.uiStateLive.value)
        assertEquals(emptyList<Any>(), home.promotionBanners.value)
    }

    @Test
    fun aGuestOnMobileDataIsLoggedInByTheHeaderAndSeesTheDashboard() {
        TestDevice.setUp()
        HomeSession.logOut()
        val activity = startActivity()
        val home = homeOf(activity, tiles = true)
        HomeSession.waitFor { home.promotionBanners.value != null }
        TestDevice.runFor(500)

        // the header enrichment logged 97455000001 in, and its dashboard is shown
        assertEquals("97455000001", session.getUserInfo().value!!.msisdn)
        assertEquals(AuthenticationContext.GSM_LOGGED_IN, session.getAuthenticationContext())
        assertTrue(activity.findViewById<ViewPager2>(R.id.home_buckets_pager).adapter!!.itemCount > 0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.home_error_card).visibility)
        assertEquals(4, activity.findViewById<LinearLayout>(R.id.home_promotions).childCount)

        // the discover tiles: the third one's link is a web page
        val tiles = activity.findViewById<RecyclerView>(R.id.home_discover_list)
        assertEquals(3, tiles.adapter!!.itemCount)
        val adapter = tiles.adapter as DiscoverRecyclerAdapter
        val third = adapter.createViewHolder(tiles, 0).also { adapter.bindViewHolder(it, 2) }
        third.itemView.performClick()
        TestDevice.runFor(200)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://127.0.0.1:18080/files/help.html", opened.dataString)
    }

    @Test
    fun theLinesMenusListTheirItemsAndAPushNamingAMenuItemOpensIt() {
        TestDevice.setUp()
        HomeSession.logOut()
        val start = TestDevice.startHome()
        val activity = start.get()
        fun items(grid: Int) = activity.findViewById<GridView>(grid).adapter?.let { a -> (0 until a.count).map { a.getItem(it) } }
        HomeSession.waitFor { items(R.id.home_discover_menu_grid) != null }

        // the prepaid line the header logged in: its quick-access and discover items (not the shake, last in version 9.9.9)
        assertEquals(listOf("quick.usage", "quick.recharge"), items(R.id.home_quick_access_grid))
        assertEquals(listOf("discover.offers", "discover.chat"), items(R.id.home_discover_menu_grid))

        // a push naming the menu's recharge item (3): its notification opens the recharge
        Robolectric.buildService(FirebaseService::class.java, Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("title", "Top up").putExtra("message", "Your balance is low").putExtra("module_id", "3")).create().startCommand(0, 1)
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        start.newIntent(shadowOf(notification.contentIntent).savedIntent)
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == BillActivity::class.java.name })
    }

    @Test
    fun theErrorCardReloadsTheDashboard() {
        TestDevice.setUp()
        HomeSession.logInExpiredPrepaid()
        val activity = startActivity()
        val home = homeOf(activity, tiles = false)
        assertEquals(true, home.uiStateLive.value!!.quotaError)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_error_card).visibility)

        // the line's balance is valid again (topped up outside the app): the reload brings its dashboard and the card goes
        BackendData.creditExpiry("97455000006", 1893456000000L)
        activity.findViewById<View>(R.id.home_error_retry).performClick()
        HomeSession.waitFor { home.uiStateLive.value!!.quotaError == false }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.home_error_card).visibility)
        assertEquals(1893456000000L, session.getDashboard().value!!.creditBalance!!.expiryDate)
    }

    @Test
    fun aLineLoggedInAfterAnotherShowsTheErrorCardOverNoneOfTheOthersDashboard() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        homeOf(startActivity(), tiles = false)
        HomeSession.logInExpiredPrepaid()
        val activity = startActivity()
        val home = homeOf(activity, tiles = false)

        // 97455000006's dashboard is refused: the error card, and neither 97455000001's buckets nor its balance
        assertEquals(true, home.uiStateLive.value!!.quotaError)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.home_buckets_pager).adapter!!.itemCount)
        assertNull(session.getDashboard().value!!.creditBalance)
    }

    @Test
    fun aGuestOnWifiGetsTheNotLoggedInHome() {
        TestDevice.setUp()
        HomeSession.logOut()
        TestDevice.onWifi()
        val home = startHome(tiles = false)

        assertEquals(HomeViewModel.UiState(), home.uiStateLive.value)
        assertEquals(AuthenticationContext.NOT_LOGGED_IN, session.getAuthenticationContext())
        assertEquals(emptyList<Any>(), home.visibleDiscoverCards.value)
    }
}
