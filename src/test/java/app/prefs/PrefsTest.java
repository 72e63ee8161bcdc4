package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    // DATA-01: the SDK's start writes its prefs file (name from the config): version, file age, run counters
    @Test
    public void startWritesTheSdkPrefs() {
        Application app = RuntimeEnvironment.getApplication();
        NetPerformTestSupport.start(app);
        NetPerformTestSupport.restart(app);

        SharedPreferences prefs = app.getSharedPreferences("ro_core_prefs", 0);
        assertEquals("7.1.1", prefs.getString("KEY_LAST_CORELIB_VERSION", ""));
        assertTrue(prefs.getLong("KEY_PREF_FILE_INIT_TS", 0L) > 0);
        assertEquals(2, prefs.getInt("prf.rsa", 0));
        assertEquals(0, prefs.getInt("prf.rsd", 0));
    }

    // a start whose time since boot is below the last run's counts a device restart
    @Test
    public void restartOfTheDeviceIsCounted() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ro_core_prefs", 0).edit().putLong("prf.ldrt", Long.MAX_VALUE).commit();
        NetPerformTestSupport.restart(app);

        assertEquals(1, app.getSharedPreferences("ro_core_prefs", 0).getInt("prf.rsd", 0));
    }
}
