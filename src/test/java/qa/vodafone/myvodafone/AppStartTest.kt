package qa.vodafone.myvodafone

import android.widget.TextView
import app.tutorial.slides.TutorialFragmentOne
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.presentation.home.HomeActivity

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstRunGoesFromTheSplashToTheTutorial() {
        TestDevice.setUp()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        TestDevice.runFor(10_000)

        assertTrue(fragments.findFragmentById(R.id.home_fragment_container) is TutorialFragmentOne)
        // a guest sees the no-login slides; their texts are keys until the strings bundle names them
        val title = activity.window.decorView.findViewWithTag<TextView>("TUTORIAL_CONTENT_0")
        assertEquals("tutorial_nologin.fragment_one.content_one", title.text.toString())
    }
}
