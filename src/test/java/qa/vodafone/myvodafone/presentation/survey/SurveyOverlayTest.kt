package qa.vodafone.myvodafone.presentation.survey

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.feedback.FeedBackOverlayFragment
import com.adobe.mobile.Config as AdobeConfig
import com.adobe.mobile.TargetEdge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AppModuleParams
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/**
 * Home's Adobe call: each time home shows, its page hit is queued and Adobe Target asked for home's nudge and popup
 * (Target's answer comes from its edge server, which TargetEdge plays). A survey nudge opens the survey overlay over
 * home, a popup the feedback overlay, with the campaign's texts and buttons.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TargetEdge::class])
class SurveyOverlayTest {

    private fun campaign(type: String, title: String) = """{"campaign_name": "nps", "component_details": {"component_type": "$type",
        "delay": "0", "trackview_flag": "true", "messages": [{"title_text": "$title", "message_text": "Two questions, one minute.",
        "ctas": [{"cta_text": "Take the survey", "cta_backgroundcolor": "#E60000", "cta_url": "https://survey.example/nps", "cta_trackflag": true},
                 {"cta_text": "Not now", "cta_backgroundcolor": "#333333", "cta_trackflag": false}]}]}}"""

    private fun HomeActivity.overlay() = supportFragmentManager.findFragmentById(R.id.feedback_fragment)

    private fun HomeActivity.text(id: Int) = overlay()!!.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun homesSurveyNudgeShowsOverHomeAndItsConfirmAndCancelCloseIt() {
        TestDevice.setUp()
        AdobeConfig.setDebugLogging(true)
        TargetEdge.answer("mbox_homepage_nudge", campaign("nudge", "How are we doing?"))
        val start = TestDevice.startHome()
        val home = start.get()
        HomeSession.waitFor(20_000) { home.overlay() is SurveyOverlayFragment }

        assertTrue(ShadowLog.getLogsForTag("ADBMobile").any { it.msg.contains("Request Queued") && it.msg.contains("pageName=Homepage") })
        assertTrue(TargetEdge.asked.containsAll(listOf("mbox_homepage_nudge", "mbox_homepage_popup")))
        assertEquals(listOf("How are we doing?", "Two questions, one minute.", "Take the survey", "Not now"),
            listOf(R.id.lbl_survey_title, R.id.lbl_survey_message, R.id.btn_survey_confirm, R.id.btn_survey_cancel).map { home.text(it) })

        // confirm: the overlay closes and the survey's page opens
        home.overlay()!!.requireView().findViewById<View>(R.id.btn_survey_confirm).performClick()
        TestDevice.runFor(500)
        assertNull(home.overlay())
        assertEquals("https://survey.example/nps", generateSequence { shadowOf(home).nextStartedActivity }
            .last { it.action == Intent.ACTION_VIEW }.dataString)

        // back on home: the survey again, which cancel only closes
        TargetEdge.answer("mbox_homepage_nudge", campaign("nudge", "How are we doing?"))
        start.pause().resume()
        HomeSession.waitFor(20_000) { home.overlay() is SurveyOverlayFragment }
        home.overlay()!!.requireView().findViewById<View>(R.id.btn_survey_cancel).performClick()
        TestDevice.runFor(500)
        assertNull(home.overlay())
        assertNull(shadowOf(home).nextStartedActivity)

        // a popup campaign: its texts and buttons on the feedback overlay
        TargetEdge.answer("mbox_homepage_popup", campaign("native_popup", "New in the app"))
        start.pause().resume()
        HomeSession.waitFor(20_000) { home.overlay() is FeedBackOverlayFragment }
        assertEquals(listOf("New in the app", "Two questions, one minute.", "Not now", "Take the survey"),
            listOf(R.id.lbl_title, R.id.lbl_subtitle, R.id.btn_action1, R.id.btn_action2).map { home.text(it) })
        // its confirming button closes it and hands the campaign's page to home's router
        home.overlay()!!.requireView().findViewById<View>(R.id.btn_action2).performClick()
        TestDevice.runFor(1_000)
        assertNull(home.overlay())
        val link = shadowOf(home).nextStartedActivity.getSerializableExtra(HomeActivity.EXTRA_DEEPLINK) as Deeplink
        assertEquals("https://survey.example/nps", link.appModuleParams[AppModuleParams.URL.paramName])
    }
}
