package app.task;

import app.event.CoreMediator;
import app.task.config.Task;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TaskReportRunnable implements Runnable {

	@Override
	public final void run() {

		try {
			for (final Task task : _tasks) {
				String type = task.getType().value;
				String tag = task.getTag();
				String name = task.getName();
				long expirationTime = task.getExpirationTime();
				long timestamp = task.getTimestamp();
				String jsonData = task.toJson().toString();

				CoreMediator.instance.eventReporter.reportEvent(
						type,
						tag,
						name,
						expirationTime,
						timestamp,
						jsonData,
						0
				);
			}
		} catch (final Exception e) {
			CoreMediator.logException(e);
		}

		final CoreMediator instance = CoreMediator.instance;

		Intrinsics.checkExpressionValueIsNotNull(instance, "TMCoreMediator.getInstance()");
		instance.eventQueue.flushEvents();
	}

	public final List<Task> _tasks;

	public TaskReportRunnable(final List<Task> tasks) {
		_tasks = tasks;
	}
}
