/*
 * Runs one automated voice-call test task, either placing an outgoing call or answering an
 * incoming one. The constructor reads the call configuration, works out the call length and builds
 * pending start and stop broadcasts. start checks the call permission and the battery limit, sets
 * stream volumes, registers the receiver and schedules both alarms. The inner receiver then
 * dispatches each broadcast: start places a call through reflection when the phone is idle and in
 * service, ringing answers a configured number, and stop ends the call and reports success. The
 * call state cached from the phone-state monitor is consulted before dialing, and results reach
 * the TaskListener through its started, progress, finished and aborted callbacks.
 */
package app.autotest;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.ims.ImsReasonInfo;
import android.view.KeyEvent;

import app.battery.BatteryInfo;
import app.event.CoreMediator;
import app.event.ServiceStateProvider;
import app.meter.CallStateListener;
import app.network.DeviceInfo;
import app.personalization.PermissionChecker;
import app.tasks.types.TaskFilter;
import app.telephony.AlarmHolder;
import app.telephony.AudioWrapper;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.telephony.servicestate.ServiceStateInfo;
import common.text.Strings;

import java.lang.reflect.Method;

/**
 * Acts both as the task runner and as a call-state listener, which the constructor registers with
 * the phone-state monitor; only release removes it, and finishSuccess calls release while failRun
 * does not.
 */
public class CallTaskRunner implements TaskCallback, CallStateListener {

    public IntentFilter filter;
    public String phoneNumber;
    /**
     * Numbers whose incoming calls are answered; handleRingingIntent loops over this array without
     * a null check.
     */
    public String phoneNumbers[];
    public Context context;
    public RecordLogger config;
    /**
     * Call length in milliseconds, taken from the configured seconds times 1000.
     */
    public long duration;
    public PendingIntent startIntent;
    public PendingIntent stopIntent;
    public AutoTask task;
    public CallConfig callConfig;
    public TaskListener listener;

    public ServiceStateProvider settings;

    public final CallStateReceiver receiver = new CallStateReceiver();

    /**
     * Static, so shared by every runner instance; holds the ticket of the most recent call placed
     * by startCall and is attached to the call-end event.
     */
    public static CallTicket lastCallInfo = null;

    /**
     * Last state pushed by onCallStateChanged, starting at idle until the monitor reports
     * otherwise.
     */
    public int callState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * The context comes from CoreMediator rather than a parameter, and registering with the
     * phone-state monitor is the last step, after every field is set.
     */
    public CallTaskRunner(TaskListener listener, AutoTask task, RecordLogger config, ServiceStateProvider dictionary) {
        this.context = CoreMediator.instance.context;
        this.task = task;
        this.listener = listener;
        this.config = config;
        this.settings = dictionary;

        this.callConfig = task.callConfig;
        CallConfig.CallType callTyp = callConfig.getCallType();

        // Example: an MO call with a configured duration of 30 gives 30000 ms; every other call
        // type uses the MT duration instead.
        if (callTyp == CallConfig.CallType.MO_CALL) {
            duration = 1000L * callConfig.getMoDuration();
        } else {
            duration = 1000L * callConfig.getMtDuration();
        }

        this.phoneNumbers = callConfig.getMtNumbers();
        this.phoneNumber = callConfig.getMoNumber();
        // The record lists the single dialed number for an MO call, otherwise the whole list of
        // numbers to answer.
        if (task.stats instanceof CallTestRecord) {
            ((CallTestRecord)task.stats).numbers=callTyp==CallConfig.CallType.MO_CALL?new String[]{phoneNumber} : phoneNumbers;
        }

        // One system action plus four custom actions, all dispatched by CallStateReceiver.
        filter = new IntentFilter("android.intent.action.PHONE_STATE");
        filter.addAction("com.tm.qos.Callgenerator.ringing");
        filter.addAction("com.tm.qos.Callgenerator.start.force");
        filter.addAction("com.tm.qos.Callgenerator.start");
        filter.addAction("com.tm.qos.Callgenerator.stop");

        Intent intent = new Intent("com.tm.qos.Callgenerator.start");
        intent.putExtra("CALL_INTENT_EXTRA_TASK_ID", task.taskId);
        intent.putExtra("CALL_INTENT_EXTRA_TASK_START_TS", task.stats.initTs);
        // Start and stop share request code 1 but differ in action, so they are distinct
        // PendingIntents; FLAG_UPDATE_CURRENT makes a later runner overwrite the task id and
        // timestamp extras of an existing start intent.
        startIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent2 = new Intent("com.tm.qos.Callgenerator.stop");
        stopIntent = PendingIntent.getBroadcast(context, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        CoreMediator.instance.monitors.phoneStateMonitor.addListener(this);
    }

    @Override
    public void start() {
        // Streams whose volume is set before the call, so ringing and call audio follow the mute
        // setting.
        final int UNMUTE_STREAMS[] = new int[]{
                AudioManager.STREAM_ALARM,
                AudioManager.STREAM_DTMF,
                AudioManager.STREAM_MUSIC,
                AudioManager.STREAM_NOTIFICATION,
                AudioManager.STREAM_RING,
                AudioManager.STREAM_SYSTEM,
                AudioManager.STREAM_VOICE_CALL };

        // Stays PASSED unless a check below fails; a failed check aborts before the receiver is
        // registered, so nothing needs unregistering.
        ConditionResult result = ConditionResult.PASSED;

        if (!DeviceInfo.hasPermission(Manifest.permission.CALL_PHONE)) {
            result = ConditionResult.FAILED_PERMISSION_REQUIRED;
        } else {
            // -1 means no battery limit is configured and skips the check.
            int batteryLimit = -1;

            if (callConfig != null) {
                batteryLimit = callConfig.getBatteryLimit();
            }
            if (batteryLimit != -1) {
                BatteryInfo bi  = CoreMediator.instance.getBatteryInfo();
                int batteryStateId = bi.plugged;
                int batteryLevel = bi.level;
                // Fails only when the level is below the limit and no charger is attached.
                // Example: limit 20, level 15, unplugged gives FAILED_REASON_BATTERY_LEVEL; the
                // same level on AC passes.
                if ((batteryLevel < batteryLimit) && batteryStateId != BatteryManager.BATTERY_PLUGGED_AC &&
                        batteryStateId != BatteryManager.BATTERY_PLUGGED_USB &&
                        batteryStateId != BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    result = ConditionResult.FAILED_REASON_BATTERY_LEVEL;
                }
            }
        }

        if (result != ConditionResult.PASSED) {
            if (task != null) {
                task.state = TaskResult.RUN_CONDITION_FAILED;
                task.resultCode = result;
                if (listener != null)
                    listener.onTaskAborted(task);
            }
            return;
        }
        // From API 33 the receiver must state whether it is exported; an IllegalArgumentException
        // from registration is swallowed and the run continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (IllegalArgumentException ie) {

        }
        if (startIntent != null) {
            try {

                AudioWrapper runManager = ServiceLocator.getAudio();
                // Every stream gets the same index, 0 when muted and 5 otherwise, and flag 0 shows
                // no volume UI.
                final int vol = (callConfig != null && callConfig.isMuted()) ? 0 : 5;
                for (final int streamId : UNMUTE_STREAMS) {
                    if (runManager.getAudioManager() != null) {
                        runManager.audioManager.setStreamVolume(streamId, vol, 0);
                    }
                }
                // The stop alarm is scheduled duration after the start alarm, which sets how long
                // the call lasts.
                DeviceInfo.scheduleAlarm(startIntent, 1);
                DeviceInfo.scheduleAlarm(stopIntent, duration + 1);
                if (listener != null) {
                    listener.onTaskStarted(this.task);
                }
            } catch (Exception e) {
                CoreMediator.logException(e);
                try {
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ie) {
                }
                task.state = TaskResult.INNER_EXCEPTION;
                if (listener != null)
                    listener.onTaskAborted(task);
            }
        }
    }

    @Override
    public void release() {
        CoreMediator.instance.monitors.phoneStateMonitor.removeListener(this);
    }

    /**
     * On SDK levels up to O this records the end time and call state, reports progress and hangs
     * up through reflection; on newer levels it only aborts the run through failRun.
     */
    public final void endCall() {
        if (ServiceLocator.getSdkVersion() <= Build.VERSION_CODES.O) {
            if (task != null && task.stats != null && task.stats instanceof CallTestRecord) {
                ((CallTestRecord) task.stats).cellEndTs=DeviceInfo.getCurrentTime();
                ((CallTestRecord) task.stats).cseId=((TelephonyInfo) ServiceLocator.getTelephony()).getCallState();
            }
            if (listener != null && task != null)
                listener.onTaskProgress(task);

            if (config != null) {
                // lastCallInfo may still be null here if no runner has placed a call yet.
                CallEvent ce = new CallEvent(CallEvent.EventType.APC_INVOKE_CALL_END, DeviceInfo.getCurrentTime(), lastCallInfo);
                if (config.enabled) {
                    ce.toString();
                }
            }

            TelephonyInfo ti = (TelephonyInfo) ServiceLocator.getTelephony();
            if (ti.getTelephonyManager() != null && ((PermissionChecker) CoreMediator.getPermissionChecker()).hasPhoneStatePermission()) {
                if (ServiceLocator.getSdkVersion() <= Build.VERSION_CODES.O) {

                    // hidden API, only reachable through reflection
                    try {
                        // Any reflection failure, including a missing method, is logged and not
                        // rethrown, so the caller still goes on to report its result.
                        Method meth = ti.telephonyManager.getClass().getDeclaredMethod("endCall");
                        if (meth != null) {
                            meth.setAccessible(true);
                            meth.invoke(ti.telephonyManager);
                        }
                    } catch (Exception e) {
                        CoreMediator.logException(e);
                    }
                }
            }
        } else {
            failRun();
        }
    }

    /**
     * A null action is mapped to an empty string and falls through to default, and any exception
     * thrown by a handler is logged rather than propagated.
     */
    public final class CallStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                switch (intent.getAction() != null ? intent.getAction() : "") {
                    case "android.intent.action.PHONE_STATE":
                        onPhoneState(intent);
                        break;
                    case "com.tm.qos.Callgenerator.ringing":
                        handleRingingIntent(intent);
                        break;
                    case "com.tm.qos.Callgenerator.start":
                        // Without service information the state stays -1, which is never
                        // STATE_IN_SERVICE, so the run fails.
                        ServiceStateInfo info = settings.getServiceState();
                        int serviceState = -1;
                        if (info != null) {
                            serviceState = info.getState();
                        }
                        // The TelephonyManager state wins when it is positive (ringing or
                        // off-hook); otherwise the cached listener state is used. Example: cached
                        // off-hook 2 with a system state of 0 still counts as busy.
                        int apticCallState = callState;
                        int androidCallState = ((TelephonyInfo) ServiceLocator.getTelephony()).getCallState();
                        if (androidCallState > 0) {
                            apticCallState = androidCallState;
                        }
                        // A call already in progress is hung up and the run aborted instead of
                        // dialing.
                        if (apticCallState != TelephonyManager.CALL_STATE_IDLE) {
                            endCall();
                            failRun();
                        } else {
                            if (serviceState == ServiceState.STATE_IN_SERVICE) {
                                startCall(phoneNumber, intent);
                            } else {
                                failRun();
                            }
                        }
                        break;
                    // The forced start skips both the idle check and the service check.
                    case "com.tm.qos.Callgenerator.start.force":
                        startCall(phoneNumber, intent);
                        break;
                    case "com.tm.qos.Callgenerator.stop":
                        endCall();
                        finishSuccess();
                        break;
                    default:
                }
            } catch (Exception e) {
                CoreMediator.logException(e);
            }
        }
    }

    /**
     * Unregistering twice throws IllegalArgumentException, which is ignored so a second finish
     * still reports success.
     */
    public final void finishSuccess() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ie) {
            //nop
        }
        task.state = TaskResult.SUCCESS;
        if (listener != null) {
            listener.onTaskFinished(task);
        }
        release();
    }

    /**
     * The state is set and reported only when a listener exists, and release is not called, so the
     * monitor keeps this runner registered.
     */
    public final void failRun() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ie) {
        }
        if (task != null) {
            if (listener != null) {
                task.state = TaskResult.RUN_CONDITION_FAILED;
                listener.onTaskAborted(task);
            }
        }
    }

    /**
     * Answers only when the incoming number equals an entry exactly; a duplicate entry repeats the
     * key broadcast and rearms the same stop alarm.
     */
    public final void handleRingingIntent(Intent intent) {
        String incomingNumber = intent.getStringExtra("incoming_number");
        if (incomingNumber == null) {
            return;
        }
        for (String pb : phoneNumbers) {
            if (incomingNumber.equals(pb)) {
                // Simulates a headset hook key release, which answers the ringing call.
                Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
                buttonDown.putExtra(
                        Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_HEADSETHOOK));
                context.sendOrderedBroadcast(buttonDown, null);
                TaskFilter am = ServiceLocator.getAlarms();
                // Uses wall-clock time with RTC_WAKEUP, and because the stop PendingIntent is
                // reused, this replaces any stop alarm already set by start.
                long endTime = DeviceInfo.getCurrentTime()
                        + duration;
                AlarmHolder alarms = (AlarmHolder) am;
                if (alarms.getAlarmManager() != null) {
                    alarms.alarmManager.set(AlarmManager.RTC_WAKEUP, endTime, stopIntent);
                }
            }
        }
    }

    /**
     * Places the outgoing call only on SDK levels up to O, recording a ticket, start time and call
     * state first; newer levels abort through failRun.
     */
    public final void startCall(String phoneNumber, Intent intent) {
        if (ServiceLocator.getSdkVersion() <= Build.VERSION_CODES.O) {
            CallTicket ticket = new CallTicket();
            // A null intent leaves the ticket at its defaults, and a missing extra is stored as 0.
            if (intent != null) {
                ticket.type = CallTicket.TicketType.AUTOMATIC;
                ticket.taskId = intent.hasExtra("CALL_INTENT_EXTRA_TASK_ID") ? intent.getLongExtra("CALL_INTENT_EXTRA_TASK_ID", 0) : 0;
                ticket.taskInitTime = intent.hasExtra("CALL_INTENT_EXTRA_TASK_START_TS") ? intent.getLongExtra("CALL_INTENT_EXTRA_TASK_START_TS", 0) : 0;
            }
            // The ticket is persisted and also published as lastCallInfo, which endCall attaches
            // to its event.
            CallTicket.saveTicket(ticket);
            lastCallInfo = ticket;
            if (task != null && task.stats != null && task.stats instanceof CallTestRecord) {
                ((CallTestRecord) task.stats).cellStartTs=DeviceInfo.getCurrentTime();
                ((CallTestRecord) task.stats).cssId=((TelephonyInfo) ServiceLocator.getTelephony()).getCallState();
            }
            if (config != null) {
                CallEvent ce = new CallEvent(CallEvent.EventType.APC_INVOKE_CALL_START, DeviceInfo.getCurrentTime(), lastCallInfo);
                if (config.enabled) {
                    ce.toString();
                }
            }
            if (listener != null && task != null)
                listener.onTaskProgress(task);

            TelephonyInfo ti = (TelephonyInfo) ServiceLocator.getTelephony();
            if (ti.getTelephonyManager() != null && ((PermissionChecker) CoreMediator.getPermissionChecker()).hasPhoneStatePermission()) {
                if (ServiceLocator.getSdkVersion() <= Build.VERSION_CODES.O) {
                    // the hidden "call" method takes the calling package as well from API 18 on
                    Class parameterTypes[] = new Class[]{String.class};
                    if (ServiceLocator.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        parameterTypes = new Class[]{String.class, String.class};
                    }
                    try {
                        Method meth = ti.telephonyManager.getClass().getDeclaredMethod("call", parameterTypes);
                        if (meth != null) {
                            meth.setAccessible(true);
                            // The two-argument call is invoked with the package name first and the
                            // number second, matching the parameter types chosen above.
                            if (ServiceLocator.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                meth.invoke(ti.telephonyManager, CoreMediator.getPackageName(), phoneNumber);
                            } else {
                                meth.invoke(ti.telephonyManager, phoneNumber);
                            }
                        }
                    } catch (Exception e) {
                        CoreMediator.logException(e);
                    }
                }
            }
            // Duration is shown in whole seconds; 30000 ms gives 30.
            Strings.builderOf("Started outgoing call, end in: ").append(duration / 1000).append(" sec").toString();
        } else {
            failRun();
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber, int subscriptionId) {
        // Cached for the start broadcast handler, which checks it before dialing.
        callState = state;
    }

    /**
     * Only the ringing state is forwarded; its incoming_number extra is what handleRingingIntent
     * matches.
     */
    public final void onPhoneState(Intent intent) {
        String state = intent.getStringExtra("state");
        if (state != null) {
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                handleRingingIntent(intent);
            }
        }
    }

    @Override
    public void onImsReasonInfo(ImsReasonInfo reasonInfo, int phoneId) {

    }

    @Override
    public void cancel() {
        endCall();
    }

    @Override
    public void onStateChanged(int phoneId, int subscriptionId, int state) {

    }
}
