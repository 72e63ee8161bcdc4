package app.core.roaming;

import android.telephony.TelephonyManager;

import app.tasks.types.TaskOptions;
import app.telephony.TelephonyInfo;

/**
 * Whether the device roams, as its telephony service tells.
 */
public class RoamingResolver {

    public enum RoamingState {
        UNKNOWN,
        HOME,
        ROAMING
    }

    public RoamingState getState(TaskOptions telephony) {
        TelephonyManager manager = telephony != null ? ((TelephonyInfo) telephony).getTelephonyManager() : null;
        if (manager == null) {
            return RoamingState.UNKNOWN;
        }
        return manager.isNetworkRoaming() ? RoamingState.ROAMING : RoamingState.HOME;
    }
}
