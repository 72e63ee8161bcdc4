package qa.vodafone.myvodafone.presentation.pelvalio

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.BenefitsRepositoryImpl
import app.data.repository.SellenixRepositoryImpl
import app.network3.AppNetworkClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import stubs.backend.BackendData

/** The lifestyle benefits, started as their host starts them: the line's list, a benefit subscribed and its coupon, a subscription cancelled, the Sellenix benefit. */
@RunWith(RobolectricTestRunner::class)
class PelvaLioActivityTest {

    @After
    fun guestAgain() = TestDevice.logOut()

    private fun open(msisdn: String, otp: String, intent: Intent? = null): PelvaLioActivity {
        TestDevice.setUp()
        TestDevice.logInOnScreen(msisdn, otp)
        // an earlier test of the run may have made the repositories over its own client: a fresh process has none
        for (repository in listOf(BenefitsRepositoryImpl::class.java, SellenixRepositoryImpl::class.java)) {
            repository.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        val activity = Robolectric.buildActivity(PelvaLioActivity::class.java, intent).setup().get()
        TestDevice.runFor(2000)
        return activity
    }

    private fun top(activity: PelvaLioActivity) =
        activity.supportFragmentManager.fragments.last { it is PelvaLioDetailFragment }.requireView()

    private fun overlayButton(activity: PelvaLioActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!.requireView().findViewById<View>(R.id.btn_action1)

    private fun tap(view: View, millis: Long = 1500) {
        view.performClick()
        TestDevice.runFor(millis)
    }

    private fun openBenefit(activity: PelvaLioActivity, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.rv_benefits)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView, 500)
    }

    private fun benefitActive(id: String) = runBlocking {
        AppNetworkClient.instance.getClient().getBenefitsList(false, false).await().benefits!!.first { it.id == id }.active
    }

    @Test
    fun aVoucherBenefitIsSubscribedAndItsCouponShown() {
        val activity = open("97455000002", "222222")
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.rv_benefits).adapter!!.itemCount)

        openBenefit(activity, 1)                                // the coffee voucher, not subscribed
        tap(top(activity).findViewById(R.id.btn_benefit_action), 500)
        tap(overlayButton(activity))                            // "I'm interested": confirmed
        assertEquals(true, benefitActive("BEN-2"))

        tap(top(activity).findViewById(R.id.btn_benefit_action)) // now active: the button fetches the coupon
        assertEquals("COFFEE-7F3K", top(activity).findViewById<TextView>(R.id.lbl_benefit_coupon).text.toString())
    }

    @Test
    fun aSubscriptionIsCancelledAndTheListShownAgain() {
        val activity = open("97455000002", "222222")
        openBenefit(activity, 2)                                // the music benefit, subscribed on its detail
        tap(top(activity).findViewById(R.id.btn_benefit_action), 500)
        tap(overlayButton(activity))
        assertEquals(true, benefitActive("BEN-3"))
        tap(top(activity).findViewById(R.id.btn_benefit_action), 500)  // its cancel step
        tap(top(activity).findViewById(R.id.btn_benefit_action), 500)  // the cancel overlay
        tap(overlayButton(activity))                            // confirmed: cancelled, the done overlay
        assertEquals(false, benefitActive("BEN-3"))
        tap(overlayButton(activity))                            // back to the list
        assertTrue(activity.supportFragmentManager.fragments.none { it is PelvaLioDetailFragment })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theSellenixBenefitOfALineNotEligibleForTheCardOpensTheUpgradePage() {
        val activity = open("97455000002", "222222")
        BackendData.notEligibleForSellenix("97455000002")
        openBenefit(activity, 3)                                // the Sellenix card
        tap(top(activity).findViewById(R.id.btn_benefit_action))
        assertTrue(activity.supportFragmentManager.fragments.any { it is PelvaLioUpgradeFragment })
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aLineWithoutBenefitsGetsTheErrorAndTheUpgradePageLeadsToTheChat() {
        val activity = open("97455000001", "111111")
        tap(overlayButton(activity), 500)                       // the list's error closes the screen
        assertTrue(activity.isFinishing)

        // the upgrade page as a host opens it, for a line whose list comes (no error overlay over it)
        val upgrade = open("97455000002", "222222", Intent().putExtra("upgradeRedirect", true))
        tap(upgrade.findViewById(R.id.btn_lifestyle_upgrade), 300)
        val started = shadowOf(upgrade).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        assertEquals(AppModule.MOD_CHAT, (started.getSerializableExtra(HomeActivity.EXTRA_DEEPLINK) as Deeplink).appModule)
    }
}
