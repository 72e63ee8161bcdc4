/*
 * Snapshot of one auto-test task and the device conditions around it (battery, radio, process
 * uptime and restarts), written as key/value pairs by writeTo for logging. The task constructor
 * captures the start time and identity and then calls refresh. Callers may call refresh again to
 * update the end time, result and device state. A second constructor builds a preset record that
 * writes only one given key/value pair.
 */
package app.autotest;

import app.battery.BatteryInfo;
import app.event.CoreMediator;
import app.event.ProcessStats;
import app.kv.Loggable;
import app.kv.PairList;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.traffic.MemoryMonitor;

public class TestRecord implements Loggable {
    public TaskKind category = TaskKind.UNDEFINED;
    public long id = 0;
    public long initTs = 0;
    public long endTs = 0;
    public boolean finished = false;
    public TaskResult result = TaskResult.INIT;
    public ConditionResult startCon = ConditionResult.UNDEFINED;
    public TaskKind blockCategory = TaskKind.UNDEFINED;
    public long   blockId = 0;
    public int battLevel = -1;
    public int battState = -1;
    public int battPlugged = -1;
    /**
     * The field initialiser runs for both constructors, so even a preset record queries the
     * network state.
     */
    public boolean radioOn = NetworkUtils.isNetworkConnected();
    public long appUptime = 0;
    public int  appRestarts = 0;
    public int  deviceRestarts = 0;
    public long tmsUptime = 0;
    public String presetKey = "";
    public String presetValue = "";
    public boolean presetMode = false;
    // additional data can be stored in subclasses
    
    public TestRecord(AutoTask task) {
        // task must be non-null here, although refresh itself accepts null.
        this.initTs = DeviceInfo.getCurrentTime();
        this.category = task.taskType;
        this.id = task.taskId;
        // The battery is read here and again in refresh via snapshotBattery, so the later read is
        // the one kept.
        BatteryInfo batteryInfo = CoreMediator.instance.getBatteryInfo();
        this.battPlugged = batteryInfo.plugged;
        this.battLevel = batteryInfo.level;
        this.battState = batteryInfo.status;
        // refresh is overridable and is called from this constructor, so an override runs before
        // the subclass's own field initialisers.
        this.refresh(task);
    }
    
    public void refresh(AutoTask t) {
        if (t != null) {
            this.finished = t.finished;
            // endTs is reset on every refresh, so it marks the last refresh, while initTs stays at
            // construction time.
            this.endTs = DeviceInfo.getCurrentTime();
            this.result =  t.state;
            this.startCon = t.resultCode;
        }
        this.snapshotBattery();
        this.radioOn = NetworkUtils.isNetworkConnected();
        ProcessStats ps = CoreMediator.instance.statsStore;
        // Without a stats store, the uptime and restart fields keep their previous values (0 at
        // first).
        if (ps != null) {
            ps.refresh();
            this.appUptime = ps.getUptime();
            this.appRestarts = ps.rsaCount;
            this.deviceRestarts = ps.rsdCount;
        }
        this.tmsUptime = CoreMediator.getTmsUptime();
    }
    
    public final void snapshotBattery() {
        BatteryInfo battery = CoreMediator.instance.getBatteryInfo();
        this.battPlugged = battery.plugged;
        this.battLevel = battery.level;
        this.battState = battery.status;
    }
    
    // for logging generic info, not related to task
    public TestRecord(String key, String value) {
        // Task, battery and stats capture are skipped; every other field keeps its default.
        this.presetMode = true;
        this.presetKey =key;
        this.presetValue = value;
    }
    
    @Override
    public void writeTo(PairList record) {
        // A preset record writes only its single pair and nothing else.
        if (this.presetMode) {
            record.putString(presetKey, presetValue);
            return;
        }
        record.putInt("type", this.category.value);
        record.putLong("id", this.id);
        record.putTime("initTs", this.initTs);
        record.putTime("endTs", this.endTs);
        record.putBoolean("finished", this.finished);
        record.putInt("result", this.result.value);
        record.putInt("startCon", this.startCon.value);
        record.putInt("blockType", this.blockCategory.value);
        record.putLong("blockId", this.blockId);
        record.putBoolean("radioOn", this.radioOn);
        record.putInt("battLev", this.battLevel);
        record.putInt("battState", this.battState);
        record.putInt("battPlugged", this.battPlugged);
        record.putLong("appUptime", this.appUptime);
        record.putInt("appRestarts", this.appRestarts);
        record.putInt("deviceRestarts", this.deviceRestarts);
        record.putLong("tmsUptime", this.tmsUptime);
        // Memory figures are read at write time rather than at refresh; the monitor is used
        // without a null check.
        final MemoryMonitor memMon = CoreMediator.instance.getMemoryMonitor(); 
        record.putInt("memTpd", memMon.privateDirty.value);
        record.putInt("memTsd", memMon.sharedDirty.value);
        record.putInt("memTps", memMon.pss.value);
    }
}
