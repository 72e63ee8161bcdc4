package qa.vodafone.myvodafone.presentation.common

import android.view.View
import app.feedback.FeedBackOverlayFragment
import app.feedback.FeedbackParameters
import app.loading.LoadingFragment
import org.junit.Assert.assertEquals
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

/** The overlays every screen has through BaseActivity: loading, and the feedback card whose buttons come back to it. */
@RunWith(RobolectricTestRunner::class)
class OverlaysTest {

    @Test
    fun loadingStaysWhileAnyCallerStillLoads() {
        TestDevice.setUp()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val loading = { activity.supportFragmentManager.findFragmentById(R.id.loading_fragment) }

        activity.isLoading(true, "bill")
        activity.isLoading(true, "usage")
        TestDevice.runFor(200)
        assertTrue(loading() is LoadingFragment)

        activity.isLoading(false, "bill")
        TestDevice.runFor(200)
        assertTrue(loading() is LoadingFragment)

        activity.isLoading(false, "usage")
        TestDevice.runFor(200)
        assertNull(loading())
    }

    @Test
    fun feedbackButtonClosesTheCardAndFollowsItsLink() {
        TestDevice.setUp()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val link = Deeplink(AppModule.MOD_BILLING)
        activity.addFeedback(FeedbackParameters(title = "Paid", actionTag2 = "proceed", deeplink = link))
        TestDevice.runFor(500)
        val card = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)
        assertTrue(card is FeedBackOverlayFragment)

        card!!.requireView().findViewById<View>(R.id.btn_action2).performClick()
        TestDevice.runFor(500)

        assertNull(activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertEquals(link, next.getSerializableExtra(HomeActivity.EXTRA_DEEPLINK))
    }
}
