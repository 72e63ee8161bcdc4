/*
 * Enforces a task's timeout on an AsyncTask background thread. It polls DeviceInfo.getEndTime
 * every 500 ms until the timeout, converted to milliseconds, has passed or the worker is
 * cancelled. Then it releases the task's timer, marks the task EXTERNAL_TIMEOUT and reports an
 * abort.
 */
package app.autotest;

import android.os.AsyncTask;

import app.event.CoreMediator;
import app.network.DeviceInfo;

public class TaskTimeoutWorker extends AsyncTask {

    public TaskListener listener;
    public AutoTask task;

    public TaskTimeoutWorker(TaskListener l, AutoTask atask) {
        this.listener = l;
        this.task = atask;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        try {
            // -1 means no timeout, so the worker ends at once.
            if (task.timeout == -1)
                return null;
            long startEt = DeviceInfo.getEndTime();
            long endEt = startEt + task.timeout * 1000;
            // E.g. start 10000 with timeout 30 gives end 40000; a sum of 0 or less skips waiting.
            if (endEt > 0) {
                while (DeviceInfo.getEndTime() < endEt && !isCancelled())
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ee) {
                        // An interrupt only restarts the loop; cancellation is what ends the wait
                        // early.
                        continue;
                    }
                if (isCancelled())
                    return null;
                // Without a timer the timeout passes with no state change and no report.
                if (task.timer != null) {
                    task.timer.release();
                    task.state = TaskResult.EXTERNAL_TIMEOUT;
                    if (listener != null) {
                        listener.onTaskAborted(task);
                    }
                }
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
        return null;
    }
}
