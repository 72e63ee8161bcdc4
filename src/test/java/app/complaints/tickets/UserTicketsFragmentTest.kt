package app.complaints.tickets

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/** The complaint tickets screen in an activity of the app: the line's tickets by tab, and a ticket raised on the web form. */
@RunWith(RobolectricTestRunner::class)
class UserTicketsFragmentTest {

    @After
    fun guestAgain() = TestDevice.logOut()

    private fun show(): View {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = UserTicketsFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.base_content, fragment).commitNow()
        TestDevice.runFor(2000)
        return fragment.requireView()
    }

    private fun listed(view: View) = view.findViewById<RecyclerView>(R.id.recyclerview_complaints).adapter!!.itemCount

    @Test
    fun ticketsAreListedByTabAndOneIsRaised() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000002", "222222")
        var view = show()
        val tabs = view.findViewById<TabLayout>(R.id.tablayout_complaints)

        assertEquals(4, tabs.tabCount)
        assertEquals(1, listed(view))            // open tab: INC-5001
        tabs.getTabAt(2)!!.select()
        assertEquals(1, listed(view))            // closed: INC-4990
        tabs.getTabAt(0)!!.select()
        assertEquals(2, listed(view))

        tabs.getTabAt(3)!!.select()
        val web = view.findViewById<WebView>(R.id.complains_webview)
        assertEquals(View.VISIBLE, web.visibility)
        val form = shadowOf(web).lastLoadedUrl
        assertTrue(form.contains("tickets/new?msisdn=97455000002"))
        // what the page's form sends when the user raises a ticket
        val post = URL(form.substringBefore("?")).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.write("msisdn=97455000002&type=speed&desc=No+signal+at+home".toByteArray())
        assertEquals(200, post.responseCode)

        view = show()
        assertEquals(2, listed(view))            // open tab: the new ticket waits
    }

    @Test
    fun aLineWithoutTicketsShowsTheEmptyState() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000001", "111111")
        val view = show()
        assertEquals(0, listed(view))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.lbl_complaints_no_complaints).visibility)
        assertEquals(3, view.findViewById<TabLayout>(R.id.tablayout_complaints).tabCount)
    }
}
