package app.core.telephony;

import android.content.Context;
import android.os.PowerManager;

import app.tasks.types.TaskResult;

/**
 * The SDK's power manager (wake locks, screen and idle state).
 */
public class PowerHolder implements TaskResult {
    public final PowerManager powerManager;

    public PowerHolder(Context context) {
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public PowerManager getPowerManager() {
        return powerManager;
    }

    @SuppressWarnings("deprecation")
    public boolean isScreenOn() {
        return powerManager != null && powerManager.isScreenOn();
    }

    public boolean isInteractive() {
        return powerManager != null && powerManager.isInteractive();
    }
}
