package app.executor;

import android.os.Handler;
import android.os.Looper;

import app.event.CoreMediator;

import java.util.concurrent.TimeUnit;

/**
 * An implementation of {@link Scheduler} that runs inside an {@link Handler android.os.Handler}.
 */
@SuppressWarnings("unused")
public final class HandlerScheduler extends AbstractScheduler {
    /**
     * Every task of this scheduler runs on this handler's looper thread.
     */
    public final Handler handler;
    /**
     * While set, new posts still return a Cancellable but are never queued, and resume does not
     * queue them later.
     */
    public boolean paused = false;

    /**
     * Initializes a new {@link HandlerScheduler} that runs within a
     * particular {@link Handler}.
     *
     * @param handler the target handler
     * @throws NullPointerException if {@code handler} is {@code null}
     */
    public HandlerScheduler(Handler handler) {
        if (handler == null) {
            throw new NullPointerException("handler == null");
        }
        this.handler = handler;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        // on its own thread (where the SDK pauses) at once, so that a resume after it is not undone by a later pause
        if (Looper.myLooper() == handler.getLooper()) pauseNow(); else handler.post(this::pauseNow);
    }

    /**
     * Drops every callback and message on the handler, including ones not posted through this
     * scheduler.
     */
    private void pauseNow() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Cancellable postRepeating(final long initialDelay, final TimeUnit unit, final Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("run == null");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        // The task is returned even when paused, so callers always get something to cancel.
        final CancellableTask cancellableTask = new RepeatingTask(handler, runnable, initialDelay, unit);
        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing.
        long millisDelay = unit.toMillis(initialDelay);
        if (!paused) {
            handler.postDelayed(cancellableTask, millisDelay);
        }
        return cancellableTask;
    }

    @Override
    public Cancellable postDelayed(final long delay, final TimeUnit unit, final Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("run == null");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        final CancellableTask cancellableTask = new CancellableTask(handler, runnable);
        long millisDelay = unit.toMillis(delay);
        if (!paused) {
            handler.postDelayed(cancellableTask, millisDelay);
        }
        return cancellableTask;
    }

    /**
     * Exceptions from the task are logged, not thrown, so the looper thread keeps running.
     */
    public static class CancellableTask implements Cancellable, Runnable {
        public final Handler handler;
        public final Runnable task;
        public boolean cancelled = false;

        public CancellableTask(Handler handler, Runnable task) {
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void cancel() {
            // The flag also stops a copy already taken off the queue, which removeCallbacks cannot
            // reach.
            cancelled = true;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                task.run();
            } catch (Throwable e) {
                CoreMediator.logError(e);
            }
        }
    }

    /**
     * Posts itself again after each run with the same delay, e.g. 5 SECONDS gives a run about
     * every 5000 ms plus the run time.
     */
    public static final class RepeatingTask extends CancellableTask {
        public final long delay;
        public final TimeUnit unit;

        public RepeatingTask(Handler handler, Runnable task, long delay, TimeUnit unit) {
            super(handler, task);
            this.delay = delay;
            this.unit = unit;
        }

        @Override
        public void run() {
            super.run();
            // A task cancelled during its own run must not be posted again
            if (!cancelled) {
                handler.postDelayed(this, unit.toMillis(delay));
            }
        }
    }
}
