package com.tm.monitoring;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;

import app.context.engine.event.ContextEvent;
import app.context.engine.event.ContextEventListener;
import app.event.CoreMediator;
import app.event.MonitorEvent;
import app.network.DeviceInfo;
import app.prefs.Prefs;
import app.prefs.PrefsEditor;
import app.tasks.scheduling.LocationTaskManager;
import app.task.config.ActionElement;
import app.task.config.RuleElement;
import app.task.config.Task;
import app.telephony.AlarmHolder;
import app.core.telephony.PowerHolder;
import app.telephony.ServiceLocator;
import app.tasks.types.TaskFilter;
import app.tasks.types.TaskResult;
import app.process.network.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventEngine extends BroadcastReceiver implements Handler.Callback {
	public final ArrayList<ContextEventListener> listeners = new ArrayList<>();
	public LocationTaskManager ruleStore;
	public Handler handler;

	public static final Object lock = new Object();
	public PowerManager.WakeLock wakeLock;
	public List<ContextEvent> pendingAlarms = new ArrayList<>();
	public Calendar calendar;

	public EventEngine(LocationTaskManager trm) {
		handler = new Handler(this);
		ruleStore = trm;
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(DeviceInfo.getCurrentTime());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ByteUtils.prefixWithAppId("TM_EVENT_DELAYED"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			CoreMediator.INSTANCE.context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			CoreMediator.INSTANCE.context.registerReceiver(this, intentFilter);
		}
	}

	public final void handleTimeEvent(MonitorEvent event) {
		String eventName = "handle time event: " + event.eventType.toString();
		Task task = findRule(Task.TaskType.EventTask, event.getCode());
		if (task == null || !task.isCancelled() || !task.isActive() || task.isExpired())
			return;

		RuleElement rule = task.getHandler();
		boolean allowTransmission = false;
		boolean schedule = false;
		schedule = checkTimeEventCount(
				task.getName(),
				rule.numOfEvents
		);
		if (schedule)
			allowTransmission = checkRedialEventCount(
					task.getName(),
					rule.recurrency
			);
		if (allowTransmission || rule.recurrency == 1)
			task.execute();
		if (schedule && !allowTransmission) {
			scheduleEvent(task, rule);
			if (rule.recurrencyIntervalSec > 0) {
				handler.removeMessages(event.getCode());
				handler.sendEmptyMessageDelayed(event.getCode(),
						rule.recurrencyIntervalSec * 1000L);
			}
		}
	}

	public final void renewWakeLock() {
		final TaskResult telephony;
		try {
			if (wakeLock != null)
				wakeLock.release();
			telephony = ServiceLocator.getTaskResult();
		} catch (Exception e) {
			CoreMediator.logException(e);
			return;
		}
		final PowerHolder powerHolder = (PowerHolder) telephony;
		try {
			if (powerHolder.getPowerManager() != null) {
				wakeLock = powerHolder.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TMEventEngine Wakelock");
			} else {
				wakeLock = null;
			}
			if (wakeLock != null)
				wakeLock.acquire();
		} catch (Exception e) {
			CoreMediator.logException(e);
		}
	}

	public final void handleRedialEvent(MonitorEvent event) {
		String eventName = "handle redial event: " + event.eventType.toString();
		int eventDuration = 0;
		int timeSpanSeconds = 0;
		boolean satisfiesCriteria = false;

		if (event.bundle != null) {
			eventDuration = event.bundle.getInt("CALL_DUR", 0);
			timeSpanSeconds = event.bundle.getInt("CALL_TIMESPAN", 0);
		}
		Task task = findRule(Task.TaskType.EventTask, event.getCode());
		if (task == null || !task.isCancelled() || !task.isActive() || task.isExpired())
			return;

		RuleElement rule = task.getHandler();
		boolean allowTransmission = false;
		boolean schedule = false;

		satisfiesCriteria = eventDuration >= rule.redialCallMinuteDurationMinSeconds && eventDuration <= rule.redialCallMinuteDurationMaxSeconds;
		satisfiesCriteria &= timeSpanSeconds <= rule.redialCallTimeSpanSeconds;

		if (satisfiesCriteria) {
			schedule = checkTimeEventCount(
					task.getName(),
					rule.getNumOfEvents()
			);
			if (schedule)
				allowTransmission = checkRedialEventCount(
						task.getName(),
						rule.recurrency
				);
			if (allowTransmission || rule.recurrency == 1)
				task.execute();
		}
		if (satisfiesCriteria && schedule && !allowTransmission) {
			scheduleEvent(task, rule);
		}
	}

	public final Task findRule(Task.TaskType taskType, int code) {
		if (ruleStore != null) {
			long now = DeviceInfo.getCurrentTime();
			final List<Task> activeTasks = ruleStore.getTasksAt(now);
			if (!activeTasks.isEmpty()) {
				for (Task task : activeTasks)
					if (task != null && task.getType() == taskType)
						if (task.isCancelled() &&
								task.getHandler().type.equals(String.valueOf(code)))
							return task;
			}
		}
		return null;
	}

	public final boolean checkTimeEventCount(String name, int numOfEvents) {
		if (numOfEvents <= 1)
			return true;

		boolean result = false;
		String prefKey = name + "_tmEventCount";
		int counter = Prefs.getInt(prefKey, 0);
		counter++;

		PrefsEditor pe = new PrefsEditor();
		if (counter >= numOfEvents) {
			counter = 0;
			result = true;
		}
		pe.putInt(prefKey, counter);
		pe.editor.apply();
		return result;
	}

	public final boolean checkRedialEventCount(String name, int numOfEvents) {
		if (numOfEvents <= 1)
			return false;

		boolean result = false;
		String prefKey = name + "_roEventCount";
		int counter = Prefs.getInt(prefKey, 0);
		counter++;

		PrefsEditor pe = new PrefsEditor();
		if (counter >= numOfEvents) {
			counter = 0;
			result = true;
		}
		pe.putInt(prefKey, counter);
		pe.editor.apply();

		return result;
	}

	public final void scheduleEvent(Task task, RuleElement rule) {
		ContextEvent event = null;
		ActionElement config = task.getConfig();
		if (config != null && config.type.equals("notif")) {
			event = new ContextEvent();
			event.kind = ContextEvent.Type.NOTIFICATION;

			event.tickerText = config.notificationTickerTxt;
			event.title = config.notificationTitle;
			event.summary = config.notificationSummary;
			event.content = config.notificationContent;

			event.toneEnabled = config.notificationToneEnabled;
			if (config.notificationAction != null)
				event.action = config.notificationAction;
			event.name = task.getName();
		}

		if (event == null)
			return;

		int minHour = rule.hourOfDayStart;
		int maxHour = rule.hourOfDayEnd;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ");

		long delayForDay = 0;
		long now = DeviceInfo.getCurrentTime();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);

		String eventName = "current: " + dateFormat.format(calendar.getTime());
		calendar.set(Calendar.HOUR_OF_DAY, minHour);
		long start = calendar.getTimeInMillis();
		eventName = "start hour: " + dateFormat.format(calendar.getTime());
		calendar.set(Calendar.HOUR_OF_DAY, maxHour);
		long end = calendar.getTimeInMillis();
		eventName = "end hour: " + dateFormat.format(calendar.getTime());

		// outside the allowed hours: wait for the next start hour
		if (now > end || now < start) {
			if (now < start) {
				delayForDay = Math.abs(start - now);
			} else {
				calendar.set(Calendar.HOUR_OF_DAY, minHour);
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				delayForDay = Math.abs(calendar.getTimeInMillis() - now);
			}
		}

		long delay = Math.max(delayForDay, rule.messageTransmissionDelayMinutes * 60000L);
		String eventName1 = "delayForDay: " + delayForDay + " max: " + delay + " rule.delay: " + rule.messageTransmissionDelayMinutes;

		if (delay > 0) {
			PendingIntent intent = createAlarmIntent(event);
			DeviceInfo.scheduleAlarm(intent, delay);
			if (!pendingAlarms.contains(event))
				pendingAlarms.add(event);
		} else {
			if (!CoreMediator.INSTANCE.deviceState.isIdle()) {
				renewWakeLock();
			}

			dispatchEvent(event);

			try {
				if (wakeLock != null)
					wakeLock.release();
				wakeLock = null;
			} catch (Exception e) {
				CoreMediator.logException(e);
			}
		}
	}

	public final PendingIntent createAlarmIntent(ContextEvent event) {
		Intent intent = new Intent(ByteUtils.prefixWithAppId("TM_EVENT_DELAYED"));
		Bundle bundle = new Bundle();
		bundle.putParcelable("TM_EVENT_DELAYED_EXTRA", event);
		intent.putExtra("TM_EVENT_DELAYED_EXTRA", bundle);
		return PendingIntent.getBroadcast(
				CoreMediator.INSTANCE.context, 1, intent, 0);
	}

	@Override
	public void onReceive(Context context, Intent i) {
		try {
			if (i != null && i.getAction() != null &&
					i.getAction().equals(ByteUtils.prefixWithAppId("TM_EVENT_DELAYED")) && i.hasExtra("TM_EVENT_DELAYED_EXTRA")) {
				renewWakeLock();
				Parcelable parcelable = null;
				try {
					parcelable = i.getBundleExtra("TM_EVENT_DELAYED_EXTRA").getParcelable("TM_EVENT_DELAYED_EXTRA");
				} catch (Exception e) {
					String errorMsg = e.getMessage();
				}

				dispatchEvent((ContextEvent) parcelable);

				try {
					if (wakeLock != null)
						wakeLock.release();
					wakeLock = null;
				} catch (Exception e) {
					CoreMediator.logException(e);
				}
			}
		} catch (Exception e) {
			CoreMediator.logException(e);
		}
	}

	public void cancelScheduledEvents() {
		final MonitorEvent.EventType[] types = MonitorEvent.EventType.values();
		for (MonitorEvent.EventType type : types) {
			if (handler != null && handler.hasMessages(type.ordinal())) {
				handler.removeMessages(type.ordinal());
				String eventName = "remove event from message queue: " + type.toString();
				if (!pendingAlarms.isEmpty()) {
					for (final ContextEvent e : pendingAlarms) {
						final PendingIntent operation = createAlarmIntent(e);
						final TaskFilter alarmHolder = ServiceLocator.getTaskFilter();
						if (operation != null) {
							final AlarmHolder holder = (AlarmHolder) alarmHolder;
							if (holder.getAlarmManager() != null)
								holder.alarmManager.cancel(operation);
						}
						String alarmName = "canceled alarm for event: " + e.kind.toString();
					}
					pendingAlarms.clear();
				}
			}
		}
	}

	public void sendEvent(MonitorEvent e) {
		if (handler != null) {
			Message m = new Message();
			m.what = e.getCode();
			if (e.bundle != null)
				m.setData(e.bundle);
			if (e.eventType == MonitorEvent.EventType.TIME_EVENT) {
				if (handler.hasMessages(e.getCode()))
					return;
			}
			String eventName = "Send event to engine: " + e.eventType.toString();
			handler.sendMessage(m);
		}
	}

	public final void dispatchEvent(ContextEvent e) {
		synchronized (lock) {
			for (ContextEventListener listener : listeners)
				listener.onEvent(e);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			MonitorEvent e = null;
			final MonitorEvent.EventType eventType = MonitorEvent.EventType.values()[msg.what];
			android.os.Bundle bundle = msg.getData();
			switch (eventType) {
				case TIME_EVENT:
					e = new MonitorEvent(eventType, bundle);
					handleTimeEvent(e);
					break;
				case REDIALING_EVENT:
					e = new MonitorEvent(eventType, bundle);
					handleRedialEvent(e);
					break;
			}
		} catch (Exception e) {
			CoreMediator.logException(e);
		}
		return false;
	}
}
