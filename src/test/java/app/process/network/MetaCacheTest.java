package app.process.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MetaCacheTest {

    private static byte[] entry(String tag, int sendMode, String header) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        value.write(sendMode);
        value.write(header.getBytes(), 0, header.length());
        return FileStoreFacade.encodeRecord(tag.getBytes(), value.toByteArray());
    }

    // stored metadata goes into the SDK's messages: the "one message" entry once, the "each message" entry
    // in each and it alone stays stored
    @Test
    public void storedEntriesGoIntoTheMessageAndOnlyEachMessageEntriesStay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer.start(app);
        SdkServer.reset();
        try (FileOutputStream out = app.openFileOutput("ro_extmeta.dat", 0)) {
            out.write(entry("ua", MessageConfig.SendMode.TO_EACH_MESSAGE.ordinal(), "qatar"));
            out.write(entry("once", MessageConfig.SendMode.TO_ONE_MESSAGE.ordinal(), "x"));
        }
        MetaCache cache = NetPerformTestSupport.restart(app).metaCache;
        long deadline = System.currentTimeMillis() + 5000;
        while (cache.entries.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        // the entries are read in the background: the start's message or the next takes the "one message" entry
        NetPerformTestSupport.runTransmissionJob(app);
        String next = NetPerformTestSupport.awaitMessages(2);
        String ua = "ua{" + Base64.encodeToString("qatar".getBytes(), Base64.NO_WRAP) + "}";
        String once = "once{" + Base64.encodeToString("x".getBytes(), Base64.NO_WRAP) + "}";
        assertTrue(next, next.contains("MPSH{v{1}") && next.contains(ua) && next.endsWith("}}"));
        String both = SdkServer.messages.get(0) + next;
        assertEquals(both.indexOf(once), both.lastIndexOf(once));
        assertTrue(both.contains(once));
        assertEquals(1, cache.entries.size());
        assertEquals("ua", cache.entries.get(0).tag);

        MetaCache reloaded = new MetaCache(app);
        deadline = System.currentTimeMillis() + 5000;
        while (reloaded.entries.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals("ua", reloaded.entries.get(0).tag);
        assertEquals(1, reloaded.entries.size());
    }
}
