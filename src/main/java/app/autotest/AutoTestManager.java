/*
 * Loads the saved auto test configuration and hands it to the AlarmTaskReceiver kept in holder.
 * loadConfig decodes the Base64 JSON written by AutoTestConfig.save and applies it without marking
 * the sequence active. applyConfig sets the config, starts the receiver if it is not running, and
 * attaches a new TaskCounter listener.
 */
package app.autotest;

import android.util.Base64;

import app.event.CoreMediator;
import app.prefs.AutoTestSettings;
import com.tm.scheduler.AlarmTaskReceiver;

import org.json.JSONObject;

public class AutoTestManager {

    public final AlarmTaskReceiver holder = new AlarmTaskReceiver();
    public final AutoTestSettings storage = AutoTestSettings.INSTANCE;

    public TaskCounter listener;

    public void loadConfig() {
        AutoTestConfig cfg = new AutoTestConfig();
        String encoded = AutoTestSettings.INSTANCE.getAutoTestConfig();
        boolean result = false;
        // An empty stored string means nothing is loaded. Decode or parse failures are logged, and
        // nothing is applied.
        if (encoded.length() > 0) {
            try {
                String decoded = new String(Base64.decode(encoded, Base64.NO_WRAP));
                cfg.fromJson(new JSONObject(decoded));
                result = true;
            } catch (Exception e) {
                CoreMediator.logException(e);
            }
        }

        if (result) {
            applyConfig(cfg, false);
        }
    }

    public final void applyConfig(AutoTestConfig cfg, boolean activate) {
        holder.setConfig(cfg);
        if (!holder.isRunning()) {
            holder.start();
        }
        // mark the auto test sequence as active
        if (activate) {
            storage.setAutoTestSequenceActive(true);
        }
        // Each call creates a new TaskCounter, which replaces the listener set by the previous
        // call.
        listener = new TaskCounter();
        holder.setListener(listener);
    }

    public void logState(CallEvent type) {
        if (holder.getLogConfig() != null && holder.getLogConfig().enabled) {
            type.toString();
        }
    }

    /** A speed test has started: the scheduler's log notes it when logging is on. */
    public void onSpeedTestStarted() {
        if (holder.getLogConfig().enabled) {
            holder.log.log(new TestRecord("st", "speed test started"));
        }
    }

    public void appendTo(StringBuilder builder) {
        AutoTestConfig cfg = holder.config;
        if (cfg != null) {
            cfg.describeTo(builder);
        }
    }
}
