package presentation.home

import androidx.lifecycle.ViewModelProviders
import app.data.repository.SessionRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/** Home's dashboard for the session's line, as HomeActivity loads it. */
@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest {

    private val session = SessionRepositoryImpl.getInstance()

    // Home asks for the session's line's dashboard (as at the end of the start, or after a line change); then its
    // calls (and the discover tiles', [tiles]) are waited for
    private fun startHome(tiles: Boolean): HomeViewModel {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.tryToUpdateDashboard(fullUpdate = true)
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
        session.storeDashboardInfo(DashboardResponse(null, null, null, null, null, null, null, null, null, null, null))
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
    fun aGuestGetsTheNotLoggedInHome() {
        TestDevice.setUp()
        HomeSession.logOut()
        val home = startHome(tiles = false)

        assertEquals(HomeViewModel.UiState(), home.uiStateLive.value)
        assertEquals(AuthenticationContext.NOT_LOGGED_IN, session.getAuthenticationContext())
        assertNull(home.visibleDiscoverCards.value)
    }
}
