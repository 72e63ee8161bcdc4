package app.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.prefs.Prefs;
import com.ixvoza.netperform.runtime.NetPerformService;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmServiceTraceTest {

    // the SDK's start writes a TMS trace entry, the next start also the time the service was last seen;
    // each goes out in the start's message
    @Test
    public void startsAreTracedWithTheLastServiceTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer.start(app);
        SdkServer.reset();
        NetPerformTestSupport.start(app);
        assertTrue(NetPerformTestSupport.awaitMessages(1).contains("TMS{v{2}e{t{17}"));
        long seen = Prefs.getLong("KEY_TIMESTAMP_TM_SERVICE_OFF", -1L);
        assertTrue(seen > 0);

        NetPerformTestSupport.restart(app);
        String trace = NetPerformTestSupport.awaitMessages(2);
        assertTrue(trace.contains("e{t{20}"));
        assertTrue(trace.contains("xtr{" + Long.toHexString(seen) + "#"));
    }

    // an intent to the SDK's service moves the stored time, but only when it is more than 5 minutes old
    @Test
    public void serviceIntentRefreshesTheTimeAfterFiveMinutes() {
        TmServiceTrace trace = NetPerformTestSupport.start((Application) RuntimeEnvironment.getApplication()).serviceTrace;
        long twoMinutesAgo = System.currentTimeMillis() - 2 * 60 * 1000L;
        trace.setLastEventTime(twoMinutesAgo);
        Robolectric.buildService(NetPerformService.class, new Intent()).create().startCommand(0, 1);
        assertEquals(twoMinutesAgo, Prefs.getLong("KEY_TIMESTAMP_TM_SERVICE_OFF", -1L));

        long sixMinutesAgo = System.currentTimeMillis() - 6 * 60 * 1000L;
        trace.setLastEventTime(sixMinutesAgo);
        Robolectric.buildService(NetPerformService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(Prefs.getLong("KEY_TIMESTAMP_TM_SERVICE_OFF", -1L) > sixMinutesAgo + 5 * 60 * 1000L);
    }
}
