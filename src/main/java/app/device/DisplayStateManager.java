/*
 * Tracks whether the display is on and reports the default display size. setDisplayState records a
 * state both in the static field and in preferences under PREFKEY_DISPLAY_STATE. isInteractive
 * trusts the field once it has been set, and otherwise asks the power manager. isDisplayStateOn
 * reads only the stored preference code, so it can answer while the field is still null.
 */
package app.device;

import android.view.Display;
import android.view.WindowManager;

import app.event.CoreMediator;
import app.meter.DisplayStates;
import app.prefs.Prefs;
import app.core.telephony.PowerHolder;
import app.telephony.ServiceLocator;
import app.telephony.WindowManagerHolder;

public final class DisplayStateManager {
    public static DisplayStates.StateType displayState;

    public static final DisplayStateManager INSTANCE = new DisplayStateManager();

    /**
     * Joins width and height with '#', so a 1080 by 1920 display gives "1080#1920"; returns an
     * empty string when no window manager or display is available.
     */
    public static final String getDisplaySize() {
        WindowManagerHolder windowManagerHolder = ServiceLocator.getInstance().windowManagerHolder;
        // the window manager is looked up lazily
        if (windowManagerHolder.windowManager == null) {
            // Stored on the shared holder, so later calls skip the system service lookup.
            windowManagerHolder.windowManager = (WindowManager) windowManagerHolder.context.getSystemService("window");
        }
        WindowManager windowManager = windowManagerHolder.windowManager;
        Display display;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        } else {
            display = null;
        }
        if (display != null) {
            String displaySize = display.getWidth() + "#" + display.getHeight();
            if (displaySize != null) {
                return displaySize;
            }
        }
        return "";
    }

    public final void setDisplayState(DisplayStates.StateType newState) {
        displayState = newState;
        Prefs.put("PREFKEY_DISPLAY_STATE", newState.code);
    }

    public final boolean isInteractive() {
        boolean interactive = false;
        DisplayStates.StateType stateType = displayState;
        if (stateType != null) {
            return stateType == DisplayStates.StateType.STATE_ON;
        }
        // no display state known yet: ask the power manager
        try {
            PowerHolder pm = (PowerHolder) ServiceLocator.getPowerManager();
            if (ServiceLocator.getSdkVersion() >= 20) {
                return pm.isScreenOn();
            }
            return pm.isInteractive();
        } catch (Exception e) {
            CoreMediator.logException(e);
            return interactive;
        }
    }

    public final boolean isDisplayStateOn() {
        return DisplayStates.StateType.STATE_ON.code == Prefs.getInt("PREFKEY_DISPLAY_STATE", DisplayStates.StateType.STATE_UNKNOWN.code);
    }
}
