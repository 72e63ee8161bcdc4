package sdk.version;

import app.event.CoreMediator;
import app.prefs.AppPrefs;
import net.core.event.ProcessMode;

/**
 * Compares the SDK build that ran last (as stored in the prefs) with this one.
 */
public final class VersionGuard {
    private VersionGuard() {
    }

    public static ProcessMode getProcessMode() {
        int last = AppPrefs.getLastCorelibVersionCode();
        int current = CoreMediator.getCoreConfig().getBuildNumber();
        if (last == 0) {
            return ProcessMode.FIRST_RUN;
        }
        if (last > current) {
            return ProcessMode.DOWNGRADED;
        }
        return last < current ? ProcessMode.UPGRADED : ProcessMode.SAME;
    }
}
