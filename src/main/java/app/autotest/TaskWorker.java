/*
 * Runs one task: run executes the TaskTimeoutWorker, starts the task's callback, then polls every
 * 500 ms until release sets stopped. release cancels and releases the callback, clears the weak
 * reference, interrupts and quits the HandlerThread, and ends the loop. If the callback has
 * already been garbage collected, run starts nothing and only waits.
 */
package app.autotest;

import android.os.HandlerThread;

import app.event.CoreMediator;

import java.lang.ref.WeakReference;

public class TaskWorker implements Runnable {
    public static final String TAG = TaskWorker.class.getSimpleName();
    public TaskTimeoutWorker executor;
    public HandlerThread thread;
    public WeakReference<TaskCallback> listenerRef;
    public boolean stopped = false;


    public void release() {
        try {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().cancel();
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }

        // expire reference if present
        if (listenerRef != null) {
            if (listenerRef.get() != null) {
                listenerRef.get().release();
            }

            listenerRef.clear();
            listenerRef = null;
        }

        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            thread.quit();
            thread = null;
        }

        stopped = true;
    }

    public TaskWorker(TaskListener taskListener, AutoTask task, TaskCallback listener, HandlerThread thread) {
        this.executor = new TaskTimeoutWorker(taskListener, task);

        // With a null thread the field stays null, so release skips quitting it.
        if (thread != null) {
            this.thread = thread;
        }

        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void run() {
        try {
            if (listenerRef != null && listenerRef.get() != null) {
                if (executor != null) {
                    executor.execute();
                }
                listenerRef.get().start();
            }
            // wait until released
            while (!stopped) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
    }
}
