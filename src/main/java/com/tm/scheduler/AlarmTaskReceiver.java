/*
 * Runs a configured sequence of automated test tasks on alarms. start registers this receiver for
 * each task's action, schedules alarms and records start and stop times. Each delivered alarm
 * builds a worker for the task's kind and hands it to a thread pool. Task callbacks mark tasks
 * started or finished, write their stats to the record log and notify listeners; in queued mode
 * they also chain the alarm for the next task, or cancel everything at the end of the list.
 * cancelAll undoes start, zeroes the stored times and replaces the executor, and getRunState uses
 * lastTimestamp with estimated task durations to decide whether a sequence is still ongoing.
 */
package com.tm.scheduler;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.os.PowerManager;

import android.os.Build;

import app.autotest.AutoTask;
import app.autotest.AutoTestConfig;
import app.autotest.AutoTestTask;
import app.autotest.CallTaskRunner;
import app.autotest.CallConfig;
import app.autotest.ConditionResult;
import app.autotest.PollTimer;
import app.autotest.TaskCallback;
import app.autotest.TaskCounter;
import app.autotest.TaskKind;
import app.autotest.TaskListener;
import app.autotest.TaskResult;
import app.autotest.TaskRunner;
import app.autotest.CallTestRecord;
import app.autotest.RecordLogger;
import app.autotest.SkippedTestRecord;
import app.autotest.TestRecord;
import app.autotest.TaskWorker;
import app.event.CoreMediator;
import app.location.BoundingArea;
import app.location.BoundingAreaChecker;
import app.network.DeviceInfo;
import app.prefs.AutoTestSettings;
import app.prefs.PrefsEditor;
import app.speedtest.SpeedTestSettings;
import app.telephony.AlarmHolder;
import app.core.telephony.PowerHolder;
import app.telephony.ServiceLocator;
import core.location.LocationProvider;
import app.tasks.types.TaskFilter;
import app.time.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlarmTaskReceiver extends BroadcastReceiver implements TaskListener {
	public enum RunState {
		NOT_INITIATED,
		ONGOING,
		SUSPENDED
	}

	/**
	 * Unit for the pool's keep-alive time of 1 set in initExecutor.
	 */
	public static final TimeUnit timeUnit = TimeUnit.SECONDS;
	/**
	 * Static, so every instance serializes listener dispatch on this one monitor.
	 */
	public static final Object lock = new Object();

	public Context context;
	/**
	 * Work queue of the pool; stopAll reads the pending workers from it before shutting the pool
	 * down.
	 */
	public BlockingQueue<Runnable> queue;
	public ThreadPoolExecutor executor;

	/**
	 * Optional counter that gets an attempt when a task starts and a success or fail when it ends;
	 * it may stay null.
	 */
	public TaskCounter listener;

	public AutoTestConfig config;
	/**
	 * Set from DeviceInfo.getEndTime by recordStart and recordStop; zero means nothing has run,
	 * which getRunState reports as NOT_INITIATED.
	 */
	public long lastTimestamp = 0;

	/**
	 * Appended to a task kind's name to form the preference key of its last start time; cancelAll
	 * zeroes these keys for every kind.
	 */
	public String startKeySuffix = "_start_ts";
	public String stopKeySuffix = "_stop_ts";

	// Wake lock held while a sequence is running
	public PowerManager.WakeLock wakeLock = null;
	public final RecordLogger log = new RecordLogger();
	public final List<TaskListener> listeners = new ArrayList<>();
	public final AutoTestSettings eventLogger = AutoTestSettings.INSTANCE;

	/**
	 * Takes the context from the shared mediator and builds the pool at once, so start and
	 * onReceive can use both with no further setup.
	 */
	public AlarmTaskReceiver() {
		this.context = CoreMediator.INSTANCE.context;
		initExecutor();
	}

	/**
	 * Empties the task list and marks the config unset and not queued, so a later start returns
	 * false on the empty list; the saved config string is cleared even when there is no config.
	 */
	public void reset() {
		if (config != null) {
			if (!config.tasks.isEmpty()) {
				config.tasks.clear();
			}
			config.configId = -1L;
			config.queuedExecution = false;
		}
		eventLogger.setAutoTestConfig("");
	}

	public void setConfig(AutoTestConfig config) {
		if (config == null) {
			return;
		}
		// Cancels the old sequence without reset while its tasks are still listed, so their alarms
		// can be matched and cancelled before the config is swapped.
		cancelAll(false);
		// An active sequence forces auto-start; otherwise the old flag carries over only if the
		// old config had tasks, else the new config keeps its own flag.
		if (eventLogger.isAutoTestSequenceActive()) {
			config.autoStart = true;
		} else if (this.config != null && !this.config.tasks.isEmpty()) {
			// Specifies if sequence is manually started or started automatically
			boolean autoStart = this.config.autoStart;
			config.autoStart = autoStart;
		}

		this.config = config;
		this.config.save();
		this.log.enabled = this.config.loggingEnabled;
	}

	public final void initExecutor() {
		queue = new LinkedBlockingQueue<>();
		int maxScheduled = Runtime.getRuntime().availableProcessors();
		// Core size is the processor count capped at 8, e.g. 4 processors give 4 core threads;
		// with an unbounded queue the pool never grows past its core size.
		executor = new ThreadPoolExecutor(Math.min(maxScheduled, 8), 8, 1, timeUnit, queue);
	}

	/**
	 * The action is the task name and the extra carries the task id; onReceive matches on both.
	 * Request code and flags are fixed and extras do not count for PendingIntent identity, so
	 * rebuilding the intent for a task yields the same PendingIntent, which is how cancelAll
	 * cancels its alarm.
	 */
	public final PendingIntent createAlarmIntent(AutoTask task) {
		Intent intent = new Intent(task.taskName());
		intent.putExtra("TASK_EXTRA", task.taskId);
		int flags = 0;
		int requestCode = 1;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(CoreMediator.INSTANCE.context, requestCode, intent, flags);
		return pendingIntent;
	}

	public final void scheduleAlarm(AutoTask task) {
		// The task's executionPeriod is used directly as the alarm delay.
		long delayMs = task.executionPeriod;
		DeviceInfo.scheduleAlarm(createAlarmIntent(task), delayMs);
	}

	/**
	 * Returns false with no config, when conditions fail now, or with no tasks; the receiver is
	 * registered before any alarm is set so that it can receive the first one.
	 */
	public boolean start() {
		android.content.IntentFilter intentFilter;

		if (config == null) {
			return false;
		}
		boolean canRun = canRunNow(DeviceInfo.getCurrentTime());
		if (!canRun) {
			return false;
		}
		List<AutoTask> tasks = config.tasks;
		if (tasks.isEmpty()) {
			return false;
		}
		// activate receiver
		intentFilter = new IntentFilter();
		for (AutoTask task : tasks) {
			intentFilter.addAction(task.taskName());
		}
		if (context != null) {
			// The not-exported flag, available from Android 13, keeps the receiver private to the
			// app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(this, intentFilter);
			}
		}
		if (config.acquireWakelock) {
			acquireWakeLock();
		}
		// In queued mode only the first task gets an alarm and each finish or abort chains the
		// next; otherwise every task runs on its own alarm.
		if (config.queuedExecution) {
			scheduleAlarm(tasks.get(0));
		} else {
			for (AutoTask task : tasks) {
				scheduleAlarm(task);
			}
		}

		// Stamps both start and stop times and sets lastTimestamp, so getRunState stops reporting
		// NOT_INITIATED.
		for (AutoTask task : tasks) {
			recordStart(task);
			recordStop(task);
		}
		return true;
	}

	/**
	 * Does nothing without a config or tasks, leaving receiver, stats and wake lock as they are;
	 * reset true also empties the task list.
	 */
	public void cancelAll(boolean reset) {
		String msg;

		if (config == null) {
			return;
		}
		List<AutoTask> tasks = config.tasks;
		if (tasks.isEmpty()) {
			return;
		}
		for (AutoTask task : tasks) {
			PendingIntent pendingIntent = createAlarmIntent(task);
			TaskFilter alarmScheduler = ServiceLocator.getAlarmService();
			if (pendingIntent != null) {
				AlarmHolder alarmHolder = (AlarmHolder) alarmScheduler;
				if (alarmHolder.getAlarmManager() != null) {
					alarmHolder.alarmManager.cancel(pendingIntent);
				}
			}
			msg = "canceled alarm for task: " + task.taskType.toString();
		}
		try {
			if (this.context != null) {
				// Unregistering a receiver that is not registered throws, so the call is caught
				// and logged, and the cleanup below still runs.
				this.context.unregisterReceiver(this);
			}
		} catch (Exception e) {
			CoreMediator.logException(e);
		}
		if (reset) {
			reset();
		}

		// Zeroing this makes getRunState report NOT_INITIATED.
		lastTimestamp = 0;
		// clear stats
		PrefsEditor prefEditor = new PrefsEditor();
		for (TaskKind type : TaskKind.values()) {
			prefEditor.putLong(type.toString() + startKeySuffix, 0);
			prefEditor.putLong(type.toString() + stopKeySuffix, 0);
			prefEditor.editor.apply();
		}

		if (config.acquireWakelock) {
			releaseWakeLock();
		}
		stopAll();
	}

	/**
	 * Releases each worker still waiting in the queue under this object's monitor, then interrupts
	 * the pool and builds a fresh one, since a shut-down executor rejects new work.
	 */
	public final void stopAll() {
		TaskWorker[] timers = new TaskWorker[queue.size()];
		queue.toArray(timers);
		synchronized (this) {
			for (TaskWorker tm : timers) {
				try {
					tm.release();
				} catch (Throwable th) {
					CoreMediator.logException(th);
				}
			}
		}
		executor.shutdownNow();

		// Re-init
		initExecutor();
	}

	/**
	 * Runs after a task ends in queued mode. With restartSequence the task's worker is cancelled
	 * and marked stopped and the task is reset so it can run on the next pass. Then the following
	 * task gets an alarm, or, past the last one without repeat, the whole sequence is cancelled
	 * and reset.
	 */
	public final void scheduleNext(AutoTestConfig config, AutoTask task) {
		if (config.restartSequence) {
			TaskWorker worker = task.timer;
			if (worker != null) {
				AsyncTask asyncTask = worker.executor;
				if (asyncTask != null) {
					asyncTask.cancel(true);
					worker.executor = null;
				}
				worker.stopped = true;
			}
			task.state = TaskResult.INIT;
			task.resultCode = ConditionResult.UNDEFINED;
			task.finished = false;
			task.started = false;
		}
		AutoTask nextTask = nextTask(config.tasks, task, config.restartSequence);
		if (nextTask == null) {
			cancelAll(true);
		} else {
			scheduleAlarm(nextTask);
		}
	}

	/**
	 * Returns null and reports an abort when canStartTask refuses, so onReceive then runs nothing.
	 */
	public final TaskWorker prepareTask(AutoTask task, TaskCallback timer) {
		TaskWorker tmr = null;
		if (canStartTask(task)) {
			tmr = new TaskWorker(this, task, timer, null);
		} else {
			onTaskAborted(task);
		}
		return tmr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AutoTestConfig config;
		try {
			// Only actions that match a task name in the current config and carry a TASK_EXTRA id
			// of a known task are handled; anything else is dropped silently.
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			// check if defined in configuration file and fire the event
			boolean wasRegistered = false;
			config = this.config;
			/* check against the list of tasks, was this action setup earlier */
			if (config != null) {
				for (AutoTask task : config.tasks) {
					if (task.taskName().equals(action)) {
						wasRegistered = true;
						break;
					}
				}
			}
			if (!wasRegistered) {
				return;
			}

			String msg = "received intent: " + action;
			if (!intent.hasExtra("TASK_EXTRA")) {
				return;
			}
			long taskId = intent.getLongExtra("TASK_EXTRA", 0L);
			AutoTask task = findTask(taskId);
			if (task == null) {
				return;
			}
			// check whether the execution conditions are met
			boolean canProceed = canRunNow(DeviceInfo.getCurrentTime());
			// A failed condition check aborts this task and cancels and resets the whole sequence.
			if (!canProceed) {
				onTaskAborted(task);
				cancelAll(true);
				return;
			}

			// acquire wakelock
			if (task.whitelisted || config.acquireWakelock) {
				acquireWakeLock();
			}

			TaskWorker timer = null;
			// Each kind gets a fresh stats record before its worker is built, since canStartTask
			// may write block details into task.stats.
			switch (task.taskType) {
				case UNDEFINED: {
					break;
				}
				case CALLEVENT: {
					task.stats = new CallTestRecord(task);
					CallTaskRunner callCheck = new CallTaskRunner(this, task, log, CoreMediator.INSTANCE);
					timer = prepareTask(task, callCheck);
					break;
				}
				case DATA_TRANSMISSION_TASK: {
					task.stats = new TestRecord(task);
					AutoTestTask runner = new AutoTestTask(this, task);
					timer = prepareTask(task, runner);
					break;
				}
				// Speed tests get their own HandlerThread; the runner uses its looper and the
				// worker is given the thread as well.
				case AUTOSPEEDTEST: {
					task.stats = new SkippedTestRecord(task);
					if (canStartTask(task)) {
						HandlerThread cleaner = new HandlerThread("AutoSpeedThread");
						cleaner.start();
						TaskRunner runner = new TaskRunner(this, task, cleaner.getLooper());
						timer = new TaskWorker(this, task, runner, cleaner);
					} else {
						onTaskAborted(task);
					}
					break;
				}
				case EXTERNAL_ACTION_TASK: {
					task.stats = new TestRecord(task);
					PollTimer runner = new PollTimer(this, task);
					timer = prepareTask(task, runner);
					break;
				}
				// Unknown kinds get stats but no worker.
				default: {
					task.stats = new TestRecord(task);
				}
			}
			// A null worker is stored too, clearing the worker of the previous run.
			task.timer = timer;
			if (timer != null) {
				executor.execute(timer);
			}

			// Without queued mode the task re-arms its own alarm on each delivery, so it repeats
			// every executionPeriod.
			if (!config.queuedExecution) {
				scheduleAlarm(task);
			}
		} catch (Exception e) {
			// Failures are logged rather than thrown from the broadcast callback.
			CoreMediator.logException(e);
		}
	}

	// Skip this task if one is running already
	public final boolean canStartTask(AutoTask task) {
		// Outside queued mode only the task's own started flag matters. In queued mode the first
		// task found started but not finished blocks it: that task's kind and id go into the stats
		// and this task is marked BLOCKED.
		boolean shouldExecuteSequentially = this.config != null && this.config.queuedExecution;
		boolean canStart = !task.started;
		// if not sequential and task wasn't started
		if (canStart && !shouldExecuteSequentially) {
			return true;
			// if sequential
		} else if (canStart) {
			AutoTask fromList = null;
			if (this.config != null) {
				for (AutoTask t : this.config.tasks) {
					if (t.started && !t.finished) {
						fromList = t;
						break;
					}
				}
			}
			// no other task is running
			if (fromList == null) {
				return true;
				// another task was started but is not complete, so block this one
			} else {
				task.stats.blockCategory = fromList.taskType;
				task.stats.blockId = fromList.taskId;
				task.state = TaskResult.BLOCKED;
			}
		}
		return false;
	}

	@Override
	public void onTaskFinished(AutoTask task) {
		String msg = "task finished: " + task;
		// Reads config afterwards, so a config must be set; in queued mode the next task is
		// chained once the finish is recorded.
		finishTask(task, TaskEvent.TASK_FINISHED);
		if (config.queuedExecution) {
			scheduleNext(config, task);
		}
	}

	@Override
	public void onTaskAborted(AutoTask task) {
		String msg = "task aborted: " + task;
		finishTask(task, TaskEvent.TASK_ABORTED);
		if (config.queuedExecution) {
			scheduleNext(config, task);
		}
	}

	@Override
	public void onTaskStarted(AutoTask task) {
		if (task == null) {
			return;

		}
		// Listeners hear the start before started is set and the start time is stamped.
		notifyListeners(TaskEvent.TASK_STARTED, task);
		task.started = true;
		task.stats.refresh(task);
		recordStart(task);
		if (listener != null) {
			listener.recordResult(task, TaskCounter.Outcome.ATTEMPT);
		}
	}

	@Override
	public void onTaskProgress(AutoTask task) {
		notifyListeners(TaskEvent.TASK_PROGRESS, task);
	}

	/**
	 * Marks the task finished, stamps its stop time and logs refreshed stats; an aborted event
	 * counts as FAIL, anything else as SUCCESS. The wake lock is released here only for a
	 * whitelisted task when the config does not hold the lock for the whole sequence.
	 */
	public final void finishTask(AutoTask task, TaskEvent event) {
		if (task == null) {
			return;
		}
		notifyListeners(event, task);
		task.finished = true;
		recordStop(task);
		if (task.whitelisted && !config.acquireWakelock) {
			releaseWakeLock();
		}
		if (log != null) {
			task.stats.refresh(task);
			log.log(task.stats);
		}
		if (listener != null) {
			listener.recordResult(task, event == TaskEvent.TASK_ABORTED ? TaskCounter.Outcome.FAIL : TaskCounter.Outcome.SUCCESS);
		}
	}

	/**
	 * E.g. with three tasks, index 1 gives index 2; index 2 gives index 0 with repeat, or null
	 * without. A task not in the list has index -1 and yields the first task.
	 */
	public AutoTask nextTask(List<AutoTask> tasks, AutoTask task, boolean repeat) {
		if (tasks.isEmpty() || task == null) {
			return null;
		}
		int index = tasks.indexOf(task);
		boolean isLast = index == tasks.size() - 1;
		AutoTask next = null;
		// infinite mode, schedule 1st event of list
		if (isLast && repeat) {
			next = tasks.get(0);
			// end of list reached, nothing left to schedule
		} else if (isLast) {
			next = null;
		} else {
			next = tasks.get(index + 1);
		}
		return next;
	}

	/**
	 * Estimates a batch length from the tasks and reports SUSPENDED once the time since the last
	 * recorded start or stop reaches 125% of it.
	 */
	public RunState getRunState() {
		if (config == null || lastTimestamp == 0) {
			return RunState.NOT_INITIATED;
		}

		long batchDuration = 0;

		if (!config.tasks.isEmpty()) {
			for (AutoTask task : config.tasks) {
				// Defaults to one minute. A speed test takes its video duration plus two minutes,
				// and a call takes its MO or MT duration in seconds; the timeout in seconds can
				// only raise the value.
				long msDuration = 1 * 60 * 1000;

				if ((task.taskType == TaskKind.AUTOSPEEDTEST) && task.speedTest != null) {
					SpeedTestSettings mSpeedTestSettings = task.speedTest;
					msDuration = mSpeedTestSettings.getVideoDuration() + 120 * 1000L;
				} else if ((task.taskType == TaskKind.CALLEVENT) && (task.callConfig != null)) {
					CallConfig cfg = task.callConfig;
					msDuration = (cfg.getCallType() == CallConfig.CallType.MO_CALL ? task.callConfig.getMoDuration() : task.callConfig.getMtDuration()) * 1000L;
				}
				// check for cfg value
				msDuration = Math.max(msDuration, task.timeout * 1000L);

				// if a sequence execution is going on
				if (config.queuedExecution) {
					// Queued tasks run one after another, so durations and periods add up;
					// otherwise tasks overlap and the longest sets the batch. E.g. two tasks of
					// 60000 with period 30000 give 180000 queued and 90000 otherwise.
					batchDuration += msDuration + task.executionPeriod;
					// if a single shot task
				} else {
					batchDuration = Math.max(batchDuration, msDuration + task.executionPeriod);
				}
			}
		}
		long now = DeviceInfo.getEndTime();

		// abs makes a lastTimestamp ahead of now count as elapsed time too.
		long elapsed = Math.abs(now - lastTimestamp);
		final float checkError = 1.25f;
		// if execution of a last batch took longer than required by more than 25%
		if (elapsed >= (long) (batchDuration * checkError)) {
			return RunState.SUSPENDED;
		}

		return RunState.ONGOING;
	}

	/**
	 * Both coordinates stay -1 when no last location is known, which checkConditions treats as no
	 * location.
	 */
	public final boolean canRunNow(long timeNow) {
		double latitude = -1;
		double longitude = -1;
		if (CoreMediator.INSTANCE != null && LocationProvider.getLastLocation() != null) {
			Location location = LocationProvider.getLastLocation();
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}

		return checkConditions(timeNow, latitude, longitude);

	}

	/**
	 * Fails with no config or with autoStart off. With a valid area and a known location it fails
	 * outside the area; with a start time and a duration it fails outside that window, after
	 * logging. Without a location the area check is skipped.
	 */
	public boolean checkConditions(long timeNow, double latitude, double longitude) {
		if (config == null) {
			log.log(new TestRecord("sar", "empty config"));
			return false;
		}
		boolean hasInterval = false;
		boolean inInterval = false;
		boolean hasArea = false;
		boolean inArea = false;
		long endTimestamp;
		long startTimestamp = config.startTimestamp;
		if (startTimestamp > 0 && config.duration > 0) {
			// duration counts minutes, e.g. start S with 30 gives an end of S + 1800000.
			endTimestamp = startTimestamp + config.duration * 60 * 1_000;
		} else {
			endTimestamp = -1;
		}
		BoundingArea boundingArea = config.boundingArea;
		// if a bounding area is defined properly
		if (boundingArea != null && boundingArea.isValid()) {
			// if a valid location can be established
			if (Double.doubleToRawLongBits(latitude) != Double.doubleToRawLongBits(-1d) && Double.doubleToRawLongBits(longitude) != Double.doubleToRawLongBits(-1d)) {
				hasArea = true;
			}
		}
		if (!config.autoStart) {
			log.log(new TestRecord("sar", "no autostart"));
			return false;
		}
		if (hasArea) {
			inArea = BoundingAreaChecker.contains(latitude, longitude, boundingArea);
			if (!inArea) {
				log.log(new TestRecord("sar", "location fail lat: " + latitude + " lon: " + longitude));
				return false;
			}
		}
		if (config.startTimestamp > 0 && endTimestamp > 0) {
			hasInterval = true;
		}
		if (hasInterval) {
			// The window includes its start and excludes its end.
			inInterval = config.startTimestamp <= timeNow && timeNow < endTimestamp;
			if (!inInterval) {
				Date date = new Date(timeNow);
				String desc = TimeUtils.describeDate(date);
				log.log(new TestRecord("sar", "out of execution period: " + desc));
			}
		}
		return !hasInterval || inInterval;
	}

	/**
	 * lastTimestamp uses the same clock as getRunState, while the stored preference uses
	 * getCurrentTime.
	 */
	public final void recordStart(AutoTask task) {
		this.lastTimestamp = DeviceInfo.getEndTime();
		PrefsEditor prefEditor = new PrefsEditor();
		prefEditor.putLong(task.taskType.toString() + startKeySuffix, DeviceInfo.getCurrentTime());
		prefEditor.editor.apply();
	}

	public final void recordStop(AutoTask task) {
		this.lastTimestamp = DeviceInfo.getEndTime();
		PrefsEditor prefEditor = new PrefsEditor();
		prefEditor.putLong(task.taskType.toString() + stopKeySuffix, DeviceInfo.getCurrentTime());
		prefEditor.editor.apply();
	}

	/**
	 * Linear search by id; returns null with no config or no match.
	 */
	public AutoTask findTask(long id) {
		if (config != null) {
			for (AutoTask task : config.tasks) {
				if (task.taskId == id) {
					return task;
				}
			}
		}
		return null;
	}

	/**
	 * If the release fails, the old lock is kept and no new one is made. No lock is made when the
	 * power manager is missing, and errors are logged.
	 */
	public final void acquireWakeLock() {
		try {
			app.tasks.types.TaskResult powerService = ServiceLocator.getTaskResult();
			releaseWakeLock();
			if (wakeLock != null) {
				return;
			}

			PowerHolder provider = (PowerHolder) powerService;
			wakeLock = provider.getPowerManager() != null ? provider.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "APC Sequence Wakelock") : null;
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		} catch (Exception e) {
			CoreMediator.logException(e);
		}
	}

	/**
	 * The field is nulled only after a successful release.
	 */
	public final void releaseWakeLock() {
		try {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception e) {
			CoreMediator.logException(e);
		}
	}

	public void setListener(TaskCounter listener) {
		this.listener = listener;
	}

	public final void notifyListeners(TaskEvent event, AutoTask task) {
		// Java monitors are reentrant, so a listener that triggers another dispatch on the same
		// thread does not deadlock here.
		synchronized (lock) {
			if (listeners.isEmpty()) {
				return;
			}
			for (TaskListener listener : listeners) {
				switch (event) {
					case TASK_ABORTED: {
						listener.onTaskAborted(task);
						break;
					}
					case TASK_FINISHED: {
						listener.onTaskFinished(task);
						break;
					}
					case TASK_STARTED: {
						listener.onTaskStarted(task);
						break;
					}
					case TASK_PROGRESS: {
						listener.onTaskProgress(task);
						break;
					}
				}
			}
		}
	}

	public RecordLogger getLog() {
		return log;
	}

	public RecordLogger getLogConfig() {
		return log;
	}

	/** Whether a sequence has run since it was set up and has not fallen behind. */
	public boolean isRunning() {
		return getRunState() == RunState.ONGOING;
	}
}
