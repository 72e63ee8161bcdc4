package g.k.optin.remotetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.domain.usecase.NetPerformUseCase;
import net.evtedor.context.NetPerformContext;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApiLoggerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkServer.start(app);
        SdkServer.reset();
        NetPerformTestSupport.start(app);
        NetPerformTestSupport.awaitMessages(1);
    }

    private int logCount() {
        return app.getSharedPreferences("ro_core_logs", 0).getInt("KEY_LOG_COUNT", -1);
    }

    // the SDK's API calls are logged to ro_logs.dat with their count in the log prefs; the log goes out in
    // the SDK's next message (the start's message carries the start's calls), which empties it
    @Test
    public void apiCallsAreLoggedCountedAndSentWithTheMessages() throws Exception {
        String first = SdkServer.messages.get(0);
        assertTrue(first, first.contains("APILogs{v{2}e{event.timestamp{"));
        assertTrue(first.contains("event.category{NetPerformContext}event.type{api}event.message{init}"));
        assertEquals(0, logCount());

        NetPerformContext.start(new NetPerformUseCase().getNetPerformListener());
        assertEquals(1, logCount());
        assertTrue(new File(app.getFilesDir(), "ro_logs.dat").exists());

        NetPerformTestSupport.runTransmissionJob(app);
        String next = NetPerformTestSupport.awaitMessages(2);
        assertTrue(next.contains("event.category{NetPerformContext}event.type{api}event.message{start}"));
        assertFalse(next.contains("event.message{init}"));
        assertFalse(new File(app.getFilesDir(), "ro_logs.dat").exists());
        assertEquals(0, logCount());
    }

    // the log stops growing at 1000 entries
    @Test
    public void logIsCappedAt1000Entries() {
        File log = new File(app.getFilesDir(), "ro_logs.dat");
        long size = log.length();
        ApiLogger.logCount = 1000;

        ApiLogger.logCall("NetPerformContext", "stop", ApiLogger.elapsedMillis());

        assertEquals(size, log.length());
    }
}
