package app.prefs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    // a start whose time since boot is below the last run's counts a device restart
    @Test
    public void restartOfTheDeviceIsCounted() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ro_core_prefs", 0).edit().putLong("prf.ldrt", Long.MAX_VALUE).commit();
        NetPerformTestSupport.restart(app);

        assertEquals(1, app.getSharedPreferences("ro_core_prefs", 0).getInt("prf.rsd", 0));
    }
}
