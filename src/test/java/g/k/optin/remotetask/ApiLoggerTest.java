package g.k.optin.remotetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiLoggerTest {

    // SDK-16: the SDK's API calls are logged to ro_logs.dat with their count in the log prefs; a dump empties it
    @Test
    public void apiCallsAreLoggedCountedAndDumped() {
        Application app = RuntimeEnvironment.getApplication();
        NetPerformTestSupport.start(app);
        File log = new File(app.getFilesDir(), "ro_logs.dat");
        int count = app.getSharedPreferences("ro_core_logs", 0).getInt("KEY_LOG_COUNT", 0);
        assertTrue(log.exists());
        assertTrue(count >= 2);

        ApiLogger.logCall("NetPerformContext", "start", ApiLogger.elapsedMillis());
        assertEquals(count + 1, app.getSharedPreferences("ro_core_logs", 0).getInt("KEY_LOG_COUNT", 0));

        StringBuilder dump = new StringBuilder();
        ApiLogger.dumpTo(dump);
        assertTrue(dump.toString().startsWith("APILogs{v{2}e{event.timestamp{"));
        assertTrue(dump.toString().contains("event.category{NetPerformContext}event.type{api}event.message{start}"));
        assertFalse(log.exists());
        assertEquals(0, app.getSharedPreferences("ro_core_logs", 0).getInt("KEY_LOG_COUNT", -1));
    }

    // the log stops growing at 1000 entries
    @Test
    public void logIsCappedAt1000Entries() {
        Application app = RuntimeEnvironment.getApplication();
        NetPerformTestSupport.start(app);
        File log = new File(app.getFilesDir(), "ro_logs.dat");
        long size = log.length();
        ApiLogger.logCount = 1000;

        ApiLogger.logCall("NetPerformContext", "stop", ApiLogger.elapsedMillis());

        assertEquals(size, log.length());
    }
}
