package app.core.mode.state;

import app.event.CoreMediator;

/**
 * The device's run mode.
 */
public final class Common {
    private Common() {
    }

    /** Whether the device was booted in safe mode. */
    public static boolean isSafeMode() {
        return CoreMediator.getContext().getPackageManager().isSafeMode();
    }
}
