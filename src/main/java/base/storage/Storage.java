package base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.event.CoreMediator;

/**
 * The heartbeat's own preferences ({@code tm_heartbeat_prefs}): the activation code the server sent last and the
 * heartbeat's times and state.
 */
public final class Storage {
    private Storage() {
    }

    public static SharedPreferences getPrefs() {
        return CoreMediator.getContext().getSharedPreferences("tm_heartbeat_prefs", Context.MODE_PRIVATE);
    }

    /** The last activation or deactivation code; 0 when none was sent. */
    public static long getCode() {
        return getPrefs().getLong("KEY_ACTIVATION_CODE", 0L);
    }
}
