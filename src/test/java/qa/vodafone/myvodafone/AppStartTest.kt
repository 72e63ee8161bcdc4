package qa.vodafone.myvodafone

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SharedPreferencesUseCase
import app.tutorial.slides.TutorialFragmentOne
import com.adobe.mobile.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import qa.vodafone.myvodafone.presentation.home.HomeActivity

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstRunGoesFromTheSplashToTheTutorial() {
        TestDevice.setUp()
        SessionRepositoryImpl.getInstance().getUserInfo().value = null // no one has logged in
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        TestDevice.runFor(10_000)

        assertTrue(fragments.findFragmentById(R.id.home_fragment_container) is TutorialFragmentOne)
        // a guest sees the no-login slides; their texts are keys until the strings bundle names them
        val title = activity.window.decorView.findViewWithTag<TextView>("TUTORIAL_CONTENT_0")
        assertEquals("tutorial_nologin.fragment_one.content_one", title.text.toString())
    }

    @Test
    fun vfqaLinkOpensItsModuleOnceTheStartIsDone() {
        val app = TestDevice.setUp()
        SharedPreferencesUseCase(LocalPreferencesRepositoryImpl.getInstance(app)).updateFirstRun()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("vfqa://deeplink/web_external?url=https://www.vodafone.qa/offers"))
        val controller = Robolectric.buildActivity(HomeActivity::class.java, link).setup()
        val activity = controller.get()
        TestDevice.runFor(10_000)

        // a new install counts as an update: the measurement SDK's permissions are asked first
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.isNotEmpty())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        TestDevice.runFor(200)

        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.vodafone.qa/offers", opened.dataString)
    }

    @Test
    fun theStartsScreensAreTrackedByAdobe() {
        TestDevice.setUp()
        // Adobe Mobile's own account of each call, the hit with the app's name and version (the hits wait in its queue:
        // the JVM's HttpURLConnection refuses the POST Adobe writes without setDoOutput, which Android's allows)
        Config.setDebugLogging(true)
        TestDevice.startHome()
        val logs = ShadowLog.getLogsForTag("ADBMobile").map { it.msg }
        assertTrue(logs.none { it.contains("Application context must be set") })
        assertTrue(logs.any { it.contains("Request Queued") && it.contains("AppID=My%20Vodafone") && it.contains("pageName=Permissions") })
    }
}
