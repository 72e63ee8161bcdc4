package app.autotest;

import android.content.Intent;

import app.event.CoreMediator;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Runs an auto-test sequence's external-action task: the task's extras name the broadcast action another app
 * performs ("action"); the other values go along as the intent's extras with the task's id. The task is started
 * when the broadcast is sent and done once it is handed over; a task without an action fails its run condition.
 */
public class PollTimer implements TaskCallback {
    public final TaskListener listener;
    public final AutoTask task;
    public boolean cancelled;

    public PollTimer(TaskListener listener, AutoTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void start() {
        JSONObject extras = task.extras;
        String action = extras != null ? extras.optString("action", "") : "";
        if (action.isEmpty()) {
            task.state = TaskResult.RUN_CONDITION_FAILED;
            if (listener != null) {
                listener.onTaskAborted(task);
            }
            return;
        }
        if (listener != null) {
            listener.onTaskStarted(task);
        }
        try {
            Intent intent = new Intent(action);
            intent.putExtra("TASK_EXTRA", task.taskId);
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"action".equals(key)) {
                    intent.putExtra(key, extras.optString(key));
                }
            }
            CoreMediator.instance.context.sendBroadcast(intent);
            task.state = TaskResult.SUCCESS;
        } catch (Exception e) {
            CoreMediator.logException(e);
            task.state = TaskResult.INNER_EXCEPTION;
        }
        if (!cancelled && listener != null) {
            if (task.state == TaskResult.SUCCESS) {
                listener.onTaskFinished(task);
            } else {
                listener.onTaskAborted(task);
            }
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
