package app.domain.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.event.CoreMediator;
import app.prefs.Prefs;
import app.state.StateMachine;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetPerformUseCaseTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    // APP-29 / SDK-01: the app's start brings the SDK up from its config asset
    @Test
    public void initNetPerformStartsTheSdkFromTheConfigAsset() {
        CoreMediator core = NetPerformTestSupport.start(app);
        assertNotNull(core);
        assertEquals(2021030914L, CoreMediator.getCoreConfig().getConfigId());
        assertEquals("qa.vodafone.myvodafone", core.appInfo.name);
        assertTrue(app.getDatabasePath("ro_core.db").exists());
        assertEquals(1084, Prefs.getInt("KEY_LAST_CORELIB_VERSION_CODE", 0));
        assertEquals(StateMachine.StateMachineState.ACTIVE, CoreMediator.getStateController().getState());
    }
}
