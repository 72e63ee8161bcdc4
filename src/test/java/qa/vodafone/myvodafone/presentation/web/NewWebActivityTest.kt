package qa.vodafone.myvodafone.presentation.web

import android.content.Intent
import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice

/** The in-app web page, started as its host starts it: with the page's address in BUNDLE_URL. */
@RunWith(RobolectricTestRunner::class)
class NewWebActivityTest {

    private fun start(url: String?) = Robolectric.buildActivity(NewWebActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), NewWebActivity::class.java).putExtra("BUNDLE_URL", url)).setup()

    @Test
    fun thePageIsLoadedAndTheLoaderFollowsIt() {
        TestDevice.setUp()
        val activity = start("http://127.0.0.1:18080/tickets/new?msisdn=97455000002").get()
        val web = activity.findViewById<WebView>(R.id.web_webview)

        assertEquals("http://127.0.0.1:18080/tickets/new?msisdn=97455000002", shadowOf(web).lastLoadedUrl)
        assertTrue(activity.viewModel.viewState.value!!.isLoading)
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertFalse(activity.viewModel.viewState.value!!.isLoading)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_topup_web_back).visibility)
    }

    @Test
    fun withoutAnAddressTheScreenCloses() {
        TestDevice.setUp()
        assertTrue(start(null).get().isFinishing)
    }
}
