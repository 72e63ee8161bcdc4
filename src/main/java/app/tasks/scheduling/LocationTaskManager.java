/*
 * Keeps the current day's tasks from the task database and works out which are active now.
 * refresh() reloads the list and then calls updateActiveTasks with the last known location, which
 * fills a male and a female slot and notifies the TaskDispatcher. Database tasks older than the
 * day start are then deleted. The getters and appendState only read the stored list and slots.
 */
package app.tasks.scheduling;

import android.location.Location;

import core.location.LocationProvider;

import app.event.CoreMediator;
import app.location.BoundingArea;
import app.location.BoundingAreaChecker;
import app.network.DeviceInfo;
import app.task.TaskDispatcher;
import app.task.config.AutoTestTaskConfig;
import app.task.config.GeoFencingElement;
import app.task.config.Task;
import app.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationTaskManager {
	public final TaskDispatcher listener;
	/**
	 * Set only at the end of updateActiveTasks; null when no task matched.
	 */
	public Task activeMaleTask, activeFemaleTask;
	public final ArrayList<Task> tasks;
	public long dayStart;

	public LocationTaskManager(TaskDispatcher listener) {
		tasks = new ArrayList<>();
		this.listener = listener;
		this.activeMaleTask = null;
		this.activeFemaleTask = null;
	}

	/**
	 * Appends runTasks{v{2}e0{name|priority}...} for tasks active now, where eN is the list index.
	 * Nothing is appended when none are active, and exceptions are logged, not thrown.
	 */
	public void appendState(final StringBuilder sb) {
		try {
			long t = DeviceInfo.getCurrentTime();
			List<Task> activeTasks = getTasksAt(t);
			if (!activeTasks.isEmpty()) {
				sb.append("runTasks{");
				sb.append("v{2}");
				for (int i = 0; i < activeTasks.size(); i++) {
					Task task = activeTasks.get(i);
					if (task != null) {
						sb.append("e");
						sb.append(i);
						sb.append("{");
						sb.append(task.getName());
						sb.append("|");
						sb.append(task.getPriority());
						sb.append("}");
					}
				}
				sb.append("}");
			}
		} catch (Exception e) {
			CoreMediator.logError(e);
		}
	}

	/**
	 * Returns the slot only while expirationTime <= now < timestamp, so a stale slot reads as null
	 * before the next update.
	 */
	public Task getActiveMaleTask(long now) {
		if (activeMaleTask != null) {
			if (activeMaleTask.getExpirationTime() <= now && (now < activeMaleTask.getTimestamp())) {
				return activeMaleTask;
			}
		}
		return null;
	}

	public Task getActiveFemaleTask(long now) {
		if (activeFemaleTask != null) {
			if (activeFemaleTask.getExpirationTime() <= now && (now < activeFemaleTask.getTimestamp())) {
				return activeFemaleTask;
			}
		}
		return null;
	}

	/**
	 * The window includes its start and excludes its end: with expirationTime 1000 and timestamp
	 * 2000, t = 1000 matches but t = 2000 does not. The result is never null.
	 */
	public List<Task> getTasksAt(final long t) {
		final ArrayList<Task> activeTasks = new ArrayList<>();
		if (!tasks.isEmpty()) {
			for (Task task : tasks) {
				if (task != null) {
					if (task.getExpirationTime() <= t && (t < task.getTimestamp())) {
						activeTasks.add(task);
					}
				}
			}
		}
		return activeTasks;
	}

	public void logTask(Task task) {
		CoreMediator.instance.taskDatabase.addLog(
				task.getType().value,
				task.getTag(),
				task.getName(),
				task.getExpirationTime(),
				task.getTimestamp(),
				task.toJson().toString(),
				task.getPriority());
	}

	/**
	 * Loads the 24-hour range from dayStart and recomputes the slots from the last location.
	 */
	public void refresh() {
		final long now = DeviceInfo.getCurrentTime();
		this.dayStart = TimeUtils.getStartOfDay(now);
		final List<Task> nextTasks = CoreMediator.instance.taskDatabase.getTasksBetween(dayStart, dayStart + 86400000L);
		// An empty result keeps the previous list instead of clearing it.
		if (nextTasks.size() > 0) {
			tasks.clear();
			tasks.addAll(nextTasks);
		}

		Location lastLocation = LocationProvider.getLastLocation();
		if (lastLocation != null) {
			updateActiveTasks(now, lastLocation.getLatitude(), lastLocation.getLongitude());
		} else {
			updateActiveTasks(now, null, null);
		}

		CoreMediator.instance.taskDatabase.deleteTasksBefore(dayStart);
	}

	/**
	 * Tasks are scanned in order and the last match wins each slot. The end here is inclusive (now
	 * <= timestamp). Label m fills male, w fills female, and any other label, null included, fills
	 * both.
	 */
	public void updateActiveTasks(long now, Double latitude, Double longitude) {
		Task male = null;
		Task female = null;

		for (Task task : tasks) {
			if (task != null) {
				// A pending task also needs a known location inside its zone. With a null
				// coordinate it falls to the else-if, which skips it because it is pending.
				if (task.isPending() && task.getExpirationTime() <= now && now <= task.getTimestamp() && latitude != null && longitude != null) {
					// Only pending tasks need geo fencing
					GeoFencingElement geoZone = task.getZone();
					BoundingArea area = new BoundingArea(geoZone.centerLat, geoZone.centerLon, geoZone.radiusLat, geoZone.radiusLon);
					if (BoundingAreaChecker.contains(latitude, longitude, area)) {
						String label = task.getLabel();
						if ("m".equals(label)) {
							male = task;
						} else if ("w".equals(label)) {
							female = task;
						} else {
							male = task;
							female = task;
						}
					}
				}
				else if (! task.isPending() && task.getExpirationTime() <= now && now <=task.getTimestamp()) {
					String label = task.getLabel();
					if ("m".equals(label)) {
						male = task;
					} else if ("w".equals(label)) {
						female = task;
					} else {
						male = task;
						female = task;
					}
				}

				// This runs on every iteration once male is set, so the same task can be applied
				// again for each later task.
				if (male != null) {
					if (male.getType() == Task.TaskType.AutoTestTask) {
						listener.applyConfig((AutoTestTaskConfig)male);
					}
				}
				// An EventTask is dispatched whether or not it is in its window or zone.
				if (task.getType() == Task.TaskType.EventTask) {
					listener.dispatchTimeEvent(task);
				}
			}
		}
		// Both slots are replaced, so a pass with no match clears them.
		activeMaleTask = male;
		activeFemaleTask = female;
	}
}
