package app.msisdn.change

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import presentation.home.HomeSession
import presentation.home.HomeViewModel
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.home.HomeActivity

@RunWith(RobolectricTestRunner::class)
class MsisdnChangeTest {

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun theAccountSheetListsTheLinkedLinesAndASwitchReloadsHome() {
        TestDevice.setUp()
        TestDevice.logIn("97455000002", "222222")
        SessionUseCase(SessionRepositoryImpl.getInstance()).setAuthenticationContext(AuthenticationContext.GSM_LOGGED_IN)
        // a first run: home stays behind the tutorial and loads nothing by itself
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val home = ViewModelProviders.of(activity).get(HomeViewModel::class.java)

        activity.openDeeplink(Deeplink(AppModule.MOD_ACCOUNTS))
        TestDevice.runFor(3_000)
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) as MsisdnChangeFragment
        val lines = sheet.requireView().findViewById<RecyclerView>(R.id.rvMsisdnChange)
        // the line itself and its two linked lines
        assertEquals(3, lines.adapter!!.itemCount)
        assertNull(home.visibleDiscoverCards.value)

        lines.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        TestDevice.runFor(3_000)

        assertNotNull(home.visibleDiscoverCards.value)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment))
    }
}
