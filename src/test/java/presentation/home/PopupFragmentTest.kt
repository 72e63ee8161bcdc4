package presentation.home

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.tutorial.slides.TutorialFragmentOne
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/** The home promo popup over HomeActivity (its LoginView): its link opens the configured page, its close closes it. */
@RunWith(RobolectricTestRunner::class)
class PopupFragmentTest {

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun theLinkOpensTheConfiguredPageInTheBrowserAndTheCloseClosesThePopup() {
        TestDevice.setUp()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        HomeSession.waitFor { activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) is TutorialFragmentOne }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.home_fragment_container, PopupFragment.newInstance()).commitNow()
        TestDevice.runFor(500)

        assertEquals("homepage.popup.title", activity.findViewById<TextView>(R.id.tv_home_popup_title).text.toString())
        activity.findViewById<TextView>(R.id.tv_home_popup_subtitle2).performClick()
        // a new phone's language is English: the English strings' link
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.vodafone.qa/en/offers", browser.dataString)

        activity.findViewById<ImageView>(R.id.iv_homepage_popup_close).performClick()
        TestDevice.runFor(500)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container))
    }
}
