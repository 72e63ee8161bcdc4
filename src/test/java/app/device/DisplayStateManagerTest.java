package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.view.Display;

import app.prefs.Prefs;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayStateManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        NetPerformTestSupport.idle();
    }

    // the screen going off and on is kept as the display state, in memory and in the prefs
    @Test
    public void screenOffAndOnAreKept() {
        NetPerformTestSupport.start(app);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(DisplayStateManager.INSTANCE.isInteractive());
        assertFalse(DisplayStateManager.INSTANCE.isDisplayStateOn());

        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(DisplayStateManager.INSTANCE.isInteractive());
        assertTrue(DisplayStateManager.INSTANCE.isDisplayStateOn());
        assertEquals(Display.STATE_ON, Prefs.getInt("PREFKEY_DISPLAY_STATE", -1));
        assertTrue(DisplayStateManager.getDisplaySize().matches("\\d+#\\d+"));
    }

    // before the first screen broadcast the power manager tells whether the screen is on
    @Test
    public void withoutAKnownStateThePowerManagerAnswers() {
        DisplayStateManager.displayState = null;
        NetPerformTestSupport.start(app);
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertFalse(DisplayStateManager.INSTANCE.isInteractive());
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        assertTrue(DisplayStateManager.INSTANCE.isInteractive());
    }
}
