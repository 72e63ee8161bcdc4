package app.process.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.event.CoreMediator;
import app.prefs.AppPrefs;
import app.prefs.Prefs;
import net.evtedor.context.NetPerformContext;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptInManagerTest {

    // DATA-06: the config's auto opt-in opts in a user who never chose; a choice is kept over later starts
    @Test
    public void autoOptInOnlyForAnUndecidedUser() {
        Application app = RuntimeEnvironment.getApplication();
        NetPerformTestSupport.start(app);
        assertEquals(Boolean.TRUE, AppPrefs.getOptInOut());
        assertTrue(NetPerformContext.isAnonymizedOptIn());

        OptInManager.INSTANCE.optOut();
        assertEquals(0, Prefs.getInt("KEY_OPT_INOUT", -1));
        NetPerformTestSupport.start(app);
        assertFalse(NetPerformContext.isAnonymizedOptIn());
        assertFalse(CoreMediator.getStateController().isActive());
    }

    // moving to an SDK build before version 724 records the opt-in time
    @Test
    public void versionChangeRecordsTheOptInTime() {
        NetPerformTestSupport.start((Application) RuntimeEnvironment.getApplication());
        Prefs.put("KEY_OPT_IN_TS", -1L);

        OptInManager.INSTANCE.onVersionChanged(700, 600);

        assertTrue(Prefs.getLong("KEY_OPT_IN_TS", -1L) > 0);
    }
}
