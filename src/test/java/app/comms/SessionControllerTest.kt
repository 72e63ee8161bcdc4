package app.comms

import android.content.Context
import android.content.Intent
import app.core.Analytics
import com.ixvoza.lib.seclibng.comms.EntryPointHandling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice
import stubs.sdkserver.SdkServer

@RunWith(RobolectricTestRunner::class)
class SessionControllerTest {

    private val app = TestDevice.setUp()
    private val prefs = app.getSharedPreferences(SharedPrefs.NAME, Context.MODE_PRIVATE)

    @Before
    fun clean() {
        SdkServer.start(app)
        SdkServer.reset()
        prefs.edit().clear().commit()
        NetworkUtils.resetRequested = false
        Analytics.getInstance().events.clear()
    }

    private fun runJob(action: String) {
        Robolectric.buildService(EntryPointHandling::class.java).create().get()
            .onHandleWork(Intent(app, EntryPointHandling::class.java).putExtra("action", action))
        TestDevice.runFor(2_000)
    }

    /** the HomeDoc's links and pins are kept, then the settings are fetched from its settings link. */
    @Test
    fun homeDocLinksAndPinsAreKeptAndTheSettingsFetched() {
        SdkServer.setSecLibSettings("""{"tracking":{"enabled":true}}""")

        runJob("homedoc")

        assertEquals("homedoc_retrieved_yes", prefs.getString("homedoc_retrieved", null))
        assertEquals("http://127.0.0.1:18095/seclib/events", prefs.getString("events", null))
        assertEquals(setOf("AbC=", "dEf="), ServerConfig.getShaKeys())
        assertEquals("""{"tracking":{"enabled":true}}""", prefs.getString("settings_json", null))
        assertEquals("settings_flag_unset", prefs.getString("settingsflag", null))
        assertEquals("finished", prefs.getString("entry_point_service_running_status", null))
    }

    /** The HomeDoc host can't be reached: the call ends, and with no settings link the settings are flagged. */
    @Test
    fun homeDocJobWithoutItsHostFlagsTheSettings() {
        SdkServer.stop()
        runJob("homedoc")

        assertEquals("homedoc_call_stopped", prefs.getString("homedoc_call", null))
        assertNull(prefs.getString("homedoc_retrieved", null))
        assertNotNull(prefs.getString("START_DATE_FOR_SETTINGS", null))
        assertEquals("settings_flag_set", prefs.getString("settingsflag", null))
        assertEquals("finished", prefs.getString("entry_point_service_running_status", null))
    }

    /** Settings are fetched again only when flagged or a week old; a week-old fetch sends the queued events. */
    @Test
    fun settingsAreFetchedWhenFlaggedOrAWeekOld() {
        runJob("homedoc") // keeps the HomeDoc's links; the settings fetch fails (none published) and is flagged
        val day = 24 * 60 * 60 * 1000L
        SharedPrefs.put(app, "START_DATE_FOR_SETTINGS", (System.currentTimeMillis() - 3 * day).toString())

        // flagged (the last fetch failed: no settings published), fetched within the week, and flagged again
        runJob("settings")
        assertEquals(2, SdkServer.secLibSettingsFetches)
        assertEquals("settings_flag_set", prefs.getString("settingsflag", null))

        SdkServer.setSecLibSettings("""{"v":2}""")
        runJob("settings")
        assertEquals(3, SdkServer.secLibSettingsFetches)
        assertEquals("""{"v":2}""", prefs.getString("settings_json", null))

        // fetched now: nothing more within the week
        SharedPrefs.put(app, "START_DATE_FOR_SETTINGS", (System.currentTimeMillis() - 6 * day).toString())
        runJob("settings")
        assertEquals(3, SdkServer.secLibSettingsFetches)

        // a week old: fetched, and the queued events go to the events link
        Analytics.getInstance().logCustomEvent("button", "tap", "home", "NA", null)
        SharedPrefs.put(app, "START_DATE_FOR_SETTINGS", (System.currentTimeMillis() - 7 * day).toString())
        runJob("settings")
        assertEquals(4, SdkServer.secLibSettingsFetches)
        assertEquals(1, SdkServer.secLibEvents.size)
        assertTrue(SdkServer.secLibEvents[0].contains("button"))
        assertTrue(Analytics.getInstance().events.isEmpty())
    }
}
