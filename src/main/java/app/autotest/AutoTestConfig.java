/*
 * Holds one auto test sequence configuration: run flags, an id, start time, duration, a bounding
 * area and the ordered task list. fromJson fills it from JSON and builds each task with the shared
 * global speed-test, call and data blocks. save writes the same keys back, Base64-encodes the JSON
 * text and stores it in AutoTestSettings, where AutoTestManager.loadConfig reads it. writeTo
 * flattens the fields into a PairList under short keys, and describeTo reuses that for debug text.
 */
package app.autotest;

import android.util.Base64;

import app.location.BoundingArea;
import app.kv.PairList;
import app.kv.Loggable;
import app.event.CoreMediator;
import app.network.DeviceInfo;
import app.prefs.AutoTestSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auto test configuration with its sequence of tasks.
 */
public class AutoTestConfig implements Loggable {
    // Auto Test Config Version
    private static final int CONFIG_VERSION = 5;

    /**
     * save stores these flags as the strings "1"/"0", and fromJson restores one as true only when
     * it reads back as exactly 1.
     */
    public boolean queuedExecution = false;
    public boolean acquireWakelock = false;
    public boolean restartSequence = false;

    public final List<AutoTask> tasks = new ArrayList<>();

    public boolean loggingEnabled = false;

    /**
     * These are the defaults before fromJson runs. fromJson uses 0 for a missing id, but -1 for a
     * missing start or duration.
     */
    public long configId = -1;
    public long startTimestamp = 0;
    public long duration = 0;

    public boolean autoStart;

    /**
     * Defaults to the creation time, and fromJson replaces it only with a stored positive value.
     */
    public long configInitTs = DeviceInfo.getCurrentTime();
    /**
     * All -1.0 is the unset default; writeTo and save skip the area unless it is non-null and
     * isValid accepts it.
     */
    public BoundingArea boundingArea = new BoundingArea(
            -1.0, -1.0,
            -1.0, -1.0);

    public AutoTestConfig() {
    }


    @Override
    public void writeTo(PairList set) {
        // The version is written only here, not into the JSON that save stores.
        set.putInt("v", CONFIG_VERSION);
        set.putTime("cits", configInitTs);
        set.putBoolean("qe", queuedExecution);
        set.putBoolean("wl", acquireWakelock);
        set.putBoolean("log", loggingEnabled);
        set.putBoolean("restart", restartSequence);

        set.putLong("id", configId);

        set.putTime("sts", startTimestamp);

        set.putLong("dur", duration);

        set.putBoolean("as", autoStart);


        if (boundingArea != null && boundingArea.isValid()) {
            boundingArea.writeTo(set);
        }

        set.putNestedObjects("tasks", "t", tasks);
    }

    /**
     * Reads every field with a default, so missing keys never throw. Only a tasks value that is
     * not an array, or an element that is not an object, raises JSONException. Tasks are appended,
     * so tasks already in the list are kept.
     */
    public final void fromJson(JSONObject object) throws JSONException {
        JSONArray tasksArr = null;
        JSONObject tmp = null;
        AutoTask task = null;

        configId = object.optLong("core.auto.cfg.id");
        startTimestamp = object.optLong("core.auto.cfg.start", -1);
        duration = object.optLong("core.auto.cfg.dur", -1);
        // Any positive int enables auto start, which matches the int 1/0 that save writes.
        autoStart = object.optInt("core.auto.cfg.autostart", 0) > 0;

        long initTs = object.optLong("core.auto.cfg.intitts", -1);
        // Zero or a negative value, including the missing-key default -1, keeps the construction
        // time.
        if (initTs > 0) {
            configInitTs = initTs;
        }

        // The area is always replaced and absent coordinates become -1.0. A config saved without a
        // valid area therefore reloads as unset.
        boundingArea = new BoundingArea(object.optDouble("core.auto.cfg.bound.latcenter", -1.0),
                object.optDouble("core.auto.cfg.bound.loncenter", -1.0),
                object.optDouble("core.auto.cfg.bound.latradius", -1.0),
                object.optDouble("core.auto.cfg.bound.lonradius", -1.0));

        queuedExecution = 1 == object.optInt("core.auto.cfg.seq.queued", 0);
        acquireWakelock = 1 == object.optInt("core.auto.cfg.seq.wl", 0);
        loggingEnabled = 1 == object.optInt("core.auto.cfg.log", 0);

        /*
         * read restart_sequece
         */
        restartSequence = 1 == object.optInt("core.auto.cfg.seq.restart", 0);

        // global ST/CALL/DATA
        JSONObject stGlobal = object.optJSONObject("core.auto.cfg.global.st");
        // A block is null when absent, and each block is passed unchanged to every task's
        // constructor.
        JSONObject callGlobal = object.optJSONObject("core.auto.cfg.global.call");
        JSONObject dataGlobal = object.optJSONObject("core.auto.cfg.global.data");
        object.optJSONObject("core.auto.cfg.global.st");

        if (object.has("core.auto.cfg.seq.tasks")) {
            tasksArr = object.getJSONArray("core.auto.cfg.seq.tasks");
            final int taskCount = tasksArr.length();

            for (int i = 0; i < taskCount; i++) {
                tmp = tasksArr.getJSONObject(i);
                task = new AutoTask(tmp, stGlobal, callGlobal, dataGlobal);
                tasks.add(task);
            }
        }
    }


    /**
     * If building the JSON fails, encoded stays empty and the empty string is still stored.
     * loadConfig then skips it, because it checks the length first.
     */
    public void save() {

        String encoded = "";

        try {
            JSONObject obj = new JSONObject();

            obj.put("core.auto.cfg.id", configId);
            obj.put("core.auto.cfg.start", startTimestamp);
            obj.put("core.auto.cfg.dur", duration);
            obj.put("core.auto.cfg.autostart", autoStart ? 1 : 0);
            obj.put("core.auto.cfg.intitts", configInitTs);

            if (boundingArea != null && boundingArea.isValid()) {
                obj.put("core.auto.cfg.bound.latcenter", boundingArea.centerLat);
                obj.put("core.auto.cfg.bound.loncenter", boundingArea.centerLon);
                obj.put("core.auto.cfg.bound.latradius", boundingArea.radiusLat);
                obj.put("core.auto.cfg.bound.lonradius", boundingArea.radiusLon);
            }

            obj.put("core.auto.cfg.seq.queued", queuedExecution ? "1" : "0");
            obj.put("core.auto.cfg.seq.wl", acquireWakelock ? "1" : "0");
            obj.put("core.auto.cfg.log", loggingEnabled ? "1" : "0");
            obj.put("core.auto.cfg.seq.restart", restartSequence ? "1" : "0");

            // An empty list writes no tasks key, so fromJson adds no tasks on reload.
            if (!tasks.isEmpty()) {
                JSONArray arr = new JSONArray();
                for (AutoTask task : tasks) {
                    arr.put(task.toJson());
                }

                obj.put("core.auto.cfg.seq.tasks", arr);
            }

            // NO_WRAP keeps the Base64 on one line, and loadConfig decodes it with the same flag.
            // getBytes uses the platform default charset.
            encoded = Base64.encodeToString(obj.toString().getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            CoreMediator.logException(e);
        }

        AutoTestSettings.INSTANCE.setAutoTestConfig(encoded);
    }

    /*********************************
     * Debugging
     *******************************/

    public void describeTo(StringBuilder sb) {
        // Going through writeTo makes the debug text show the same short keys as the PairList
        // output.
        PairList set = new PairList();
        writeTo(set);

        sb.append("ATCFG{");
        sb.append(set.toString());
        sb.append("}");
    }

    @Override
    public String toString() {
        return "AutoTestConfig{" +
                "queuedTaskExecution=" + queuedExecution +
                ", acquireFullWakelockForSequence=" + acquireWakelock +
                ", tasks=" + tasks +
                ", loggingEnabled=" + loggingEnabled +
                ", configId='" + configId + '\'' +
                ", startTimestamp=" + startTimestamp +
                ", duration=" + duration +
                ", autoStartTasks=" + autoStart +
                ", boundingArea=" + boundingArea +
                ", configVersion=" + CONFIG_VERSION +
                ", configId=" + configId +
                ", configInitTs=" + configInitTs +
                ", isRestartSequence=" + restartSequence +
                '}';
    }
}
