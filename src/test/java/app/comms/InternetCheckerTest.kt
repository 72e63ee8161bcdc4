package app.comms

import android.app.job.JobScheduler
import android.net.ConnectivityManager
import android.net.Network
import com.ixvoza.lib.seclibng.comms.EntryPointHandling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.TestDevice

@RunWith(RobolectricTestRunner::class)
class InternetCheckerTest {

    /** the app's start turns SecLib's network monitoring on; back online, the entry-point job is queued. */
    @Test
    fun backOnlineQueuesTheEntryPointJob() {
        val app = TestDevice.setUp()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val callback = shadowOf(cm).networkCallbacks.single { it.javaClass.name == "app.comms.InternetChecker\$ConnectivityCallback" }
        val jobs = app.getSystemService(JobScheduler::class.java)
        val network = cm.activeNetwork ?: Network::class.java.getConstructor(Int::class.java).newInstance(100)

        callback.onLost(network)
        assertTrue(ServerConfig.isIsNoInternet())
        callback.onAvailable(network)
        assertFalse(ServerConfig.isIsNoInternet())
        assertNull(jobs.getPendingJob(1001))
        TestDevice.runFor(500)
        assertEquals(EntryPointHandling::class.java.name, jobs.getPendingJob(1001)!!.service.className)

        // leaving one of two networks leaves the device online
        callback.onAvailable(Network::class.java.getConstructor(Int::class.java).newInstance(101))
        callback.onLost(network)
        assertFalse(ServerConfig.isIsNoInternet())
    }
}
