package app.personalization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.event.CoreMediator;
import app.prefs.Prefs;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalizationManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkServer.start(app);
        SdkServer.reset();
    }

    /** The job scheduler runs the SDK's transmission job; waits until the server has received the expected number. */
    private void transmit(int expectedMessages) throws Exception {
        NetPerformTestSupport.runTransmissionJob(app);
        waitForMessages(expectedMessages);
    }

    private static void waitForMessages(int expectedMessages) throws Exception {
        for (int i = 0; i < 100 && SdkServer.messages.size() < expectedMessages; i++) {
            Thread.sleep(50);
            NetPerformTestSupport.idle();
        }
        Thread.sleep(200);
        NetPerformTestSupport.idle();
    }

    private static List<String> reports(int type) {
        List<String> found = new ArrayList<>();
        for (String message : SdkServer.messages) {
            if (message.startsWith("type{" + type + "}")) {
                found.add(message);
            }
        }
        return found;
    }

    /** Starts the SDK with a user-only personalization mode switched on and the random ids set; each start sends
     *  its message. */
    private CoreMediator startPersonalized() throws Exception {
        CoreMediator core = NetPerformTestSupport.start(app);
        waitForMessages(1);
        UserOnlyMode mode = new UserOnlyMode();
        mode.state = PersonalizationMode.ModeState.ON;
        core.personalizationManager.modes.add(mode);
        core.personalizationManager.save(null, mode);
        Prefs.put("KEY_RANDOM_ID_1", "r1");
        core = NetPerformTestSupport.restart(app);
        waitForMessages(2);
        assertTrue(core.personalizationManager.findMode(PersonalizationMode.ModeType.USER_ONLY) != null);
        return core;
    }

    // the server's code switches user-only personalization off remotely: the anonymisation report goes to
    // the server, the mode is removed from the stored modes and, with the clearing code, the random ids are wiped
    @Test
    public void remoteCodeSwitchesPersonalizationOffAndClearsTheIds() throws Exception {
        CoreMediator core = startPersonalized();
        SdkServer.setCode(1992022802L);

        transmit(4);

        List<String> sent = reports(12);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("type{12}v{102}") && sent.get(0).contains("conn{nt{"));
        assertNull(core.personalizationManager.findMode(PersonalizationMode.ModeType.USER_ONLY));
        assertEquals("", Prefs.getString2("KEY_RANDOM_ID_1", "none"));
        core.personalizationManager.load();
        assertNull(core.personalizationManager.findMode(PersonalizationMode.ModeType.USER_ONLY));
    }

    // the other code keeps the random ids; a server time that is no code leaves the mode on
    @Test
    public void otherCodeKeepsTheIdsAndAPlainServerTimeChangesNothing() throws Exception {
        CoreMediator core = startPersonalized();
        transmit(3);
        assertTrue(core.personalizationManager.findMode(PersonalizationMode.ModeType.USER_ONLY) != null);
        assertTrue(reports(12).isEmpty());

        SdkServer.setCode(1992022801L);
        transmit(5);
        assertEquals(1, reports(12).size());
        assertNull(core.personalizationManager.findMode(PersonalizationMode.ModeType.USER_ONLY));
        assertEquals("r1", Prefs.getString2("KEY_RANDOM_ID_1", "none"));
    }
}
