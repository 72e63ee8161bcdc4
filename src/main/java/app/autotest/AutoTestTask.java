/*
 * Runs one automatic data-transfer test. start() walks a chain of run conditions taken from the
 * task's DataTransConfig: network connected, battery level or charging, network family, subtype,
 * excluded subtypes, and the delay since the last successful transfer. The chain stops at the
 * first failure. When every condition passes, it collects a text description, wraps it in a
 * ReportConfig that carries this object and submits it through ServiceClient. The send outcome
 * then arrives at onSendSucceeded or onSendFailed, which notify the TaskListener. When a condition
 * fails, the task is marked RUN_CONDITION_FAILED with the reason and aborted.
 */
package app.autotest;

import android.os.BatteryManager;

import app.battery.BatteryInfo;
import app.event.CoreMediator;
import app.event.SignalMonitor;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.prefs.Prefs;
import app.sync.ReportConfig;
import app.sync.ServiceClient;
import app.sync.SyncListenerAdapter;
import app.sync.SyncResult;

public class AutoTestTask extends SyncListenerAdapter implements TaskCallback {
    public TaskListener listener = null;
    public AutoTask task = null;
    /**
     * Set only when both task and listener are non-null; otherwise it stays null and every check
     * below uses its -1 or empty default, so all of them pass.
     */
    public DataTransConfig condition;
    
    public AutoTestTask(TaskListener l, AutoTask at) {
        this.task = at;
        this.listener = l;
        if (this.task != null && this.listener != null) {
            this.condition = this.task.dataConfig;
        }
    }
    
    @Override
    public void cancel() {
    }
    
    @Override
    public void start() {
        // checking start conditions
        ConditionResult result;
        if (!NetworkUtils.isNetworkConnected()) {
            result = ConditionResult.FAILED_REASON_RADIO_OFF;
        } else {
            // A limit of -1 disables the check. Example: with a limit of 30, level 20 and
            // unplugged gives FAILED_REASON_BATTERY_LEVEL, while level 20 on USB, AC or wireless
            // power gives PASSED.
            int batteryLimitConfig = this.condition !=null ? this.condition.getBatteryLimit() : -1;
            if (batteryLimitConfig != -1) {
                BatteryInfo binfo = CoreMediator.instance.getBatteryInfo();
                int plugged = binfo.plugged;
                boolean batteryOK= (binfo.level >= batteryLimitConfig ||
                        plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                        plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                        plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
                result = batteryOK ? ConditionResult.PASSED : ConditionResult.FAILED_REASON_BATTERY_LEVEL;
            } else {
                result = ConditionResult.PASSED;
            }

            if (result == ConditionResult.PASSED) {
                // Check if current cell info matches the auto data transfer network family settings
                int conntype = this.condition !=null ? this.condition.getFamily() : -1; 
                // The configured family is compared with the ordinal of the current networkClass,
                // so the config must hold the enum position. When a family is set but no network
                // is available, the check fails.
                result =  (conntype == -1 || (NetworkUtils.isNetworkAvailable() && 
                        NetworkUtils.getCellInfo().networkClass.ordinal() == conntype)) ? 
                                ConditionResult.PASSED : ConditionResult.FAILED_DATA_TRANS_NETWORK_TYPE;

                if (result == ConditionResult.PASSED) {
                    // Check if subtype matches the auto data transfer subtype settings
                    int subtype = this.condition !=null ? this.condition.getSubtype() : -1;
                    // Compared with the cell's typeId; -1 skips the check, as with the family
                    // check above.
                    result = (subtype == -1 || (NetworkUtils.isNetworkAvailable() && 
                                    NetworkUtils.getCellInfo().typeId == subtype)) ? 
                                ConditionResult.PASSED : ConditionResult.FAILED_DATA_TRANS_NETWORK_TYPE;

                    if (result == ConditionResult.PASSED) {
                        // Check if subtype is excluded
                        int[] excluded = this.condition != null ? this.condition.getSubtypes() : new int[0];
                        result = ConditionResult.PASSED;
                        // Exclusions are only checked while a network is available; otherwise the
                        // step passes even with a non-empty list. Example: excluded {13, 3} and
                        // current typeId 3 gives FAILED_DATA_TRANS_NETWORK_TYPE.
                        if (excluded.length != 0 && NetworkUtils.isNetworkAvailable()) {
                            int current = NetworkUtils.getCellInfo().typeId;
                            for (int ex : excluded) {
                                if (ex == current) {
                                    result = ConditionResult.FAILED_DATA_TRANS_NETWORK_TYPE;
                                    break;
                                }
                            }
                        }

                        // Elapsed time since the stored KEY_AUTO_TEST_MSG_TRANS (0 if never
                        // stored) must be strictly greater than the delay. Example: last transfer
                        // at 1000, now 1500, delay 600: 500 is not greater than 600, so the result
                        // is FAILED_DATA_TRANS_DELAY.
                        if (result == ConditionResult.PASSED) {
                            // Data trans delay condition
                            long prevTransTime = Prefs.getLong2("KEY_AUTO_TEST_MSG_TRANS", 0);
                            // Check if current data transfer time is within data trans delay 
                            result = (DeviceInfo.getCurrentTime() - prevTransTime) > (this.condition != null ? this.condition.getTransDelay() : -1) ?
                                    ConditionResult.PASSED : ConditionResult.FAILED_DATA_TRANS_DELAY;
                        }
                    }
                }
            }
        }
        
        if (result == ConditionResult.PASSED) {
            // The start callback and the submission happen only when the mediator and its signal
            // monitor both exist.
            if ((CoreMediator.instance != null)) {
                // Preallocates room for 500,000 characters for the description built below.
                StringBuilder sb = new StringBuilder(500*1000);
                SignalMonitor sm = CoreMediator.instance.signalMonitor;
                if (sm != null) {
                    if (listener != null) { listener.onTaskStarted(this.task); }
                    
                    sm.connectionWatcher.appendTo(sb);
                    AutoTestConfig acquireWakelockConfig = CoreMediator.instance.autoTestManager.holder.config;
                    if (acquireWakelockConfig != null) {
                        acquireWakelockConfig.describeTo(sb);
                    }
                    // The report is given this object, whose onSendSucceeded and onSendFailed
                    // overrides receive the result.
                    final ReportConfig sClient = new ReportConfig(this);
                    sClient.version = 102;
                    sClient.anonymisation = ReportConfig.Anonymisation.DEFAULT;
                    sClient.reportType = ReportConfig.ReportType.INCIDENTS;
                    // The connection and auto-test description built above travels in the
                    // userAgent field.
                    sClient.userAgent = sb.toString();
                    
                    if (this.condition != null) {
                        // The configured timeout goes into retryCount; without a config,
                        // retryCount keeps the ReportConfig default.
                        sClient.retryCount = this.condition.getTimeout();
                    }
                    ServiceClient.submitTask(sClient);
                }
            }
        } else {
            // A failed condition is recorded on the task and reported only when a task exists.
            if (this.task != null) {
                this.task.state = TaskResult.RUN_CONDITION_FAILED;
                this.task.resultCode = result;
                if (this.listener != null) { this.listener.onTaskAborted(this.task); }
            }
        }
    }

    @Override
    public void release() {

    }

    @Override 
    public void onSendSucceeded(SyncResult r) {
       if (listener != null) { listener.onTaskFinished(task); }
       // Stored after the listener call; this is the timestamp the delay check in start() reads on
       // the next run.
       Prefs.put("KEY_AUTO_TEST_MSG_TRANS", DeviceInfo.getCurrentTime()); 
    }

    @Override
    public void onSendFailed(final SyncResult r) {
        // A failed send does not update the stored timestamp, so the next run is not held back by
        // the delay check.
        if (listener != null) { listener.onTaskAborted(task); }
    }
}
