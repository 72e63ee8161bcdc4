package app.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Factory methods for shared thread bound schedulers.
 * <p>
 * This class provides schedulers for the following threads:
 * <ul>
 * <li>Main thread</li>
 * <li>Computation threads</li>
 * <li>IO threads</li>
 * <li>Event thread</li>
 * </ul>
 */
@SuppressWarnings("unused")
public class Threads {
    /**
     * Each scheduler is created on first use while the Threads class lock is held.
     */
    public static AbstractScheduler mainScheduler;
    public static Scheduler computationScheduler;
    public static Scheduler ioScheduler;
    public static AbstractScheduler eventScheduler;

    public Threads() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Returns a scheduler that runs on Android's Main Thread via a handler.
     */
    public static AbstractScheduler mainThread() {
        synchronized (Threads.class) {
            if (mainScheduler == null) {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler = new Handler(mainLooper);
                mainScheduler = new HandlerScheduler(handler);
            }
            return mainScheduler;
        }
    }

    /**
     * Returns a default, shared scheduler instance for computation bound tasks.
     */
    public static Scheduler computation() {
        synchronized (Threads.class) {
            if (computationScheduler == null) {
                // One computation thread per available processor, e.g. 4 threads on a four-core
                // device.
                int coreCount = Runtime.getRuntime().availableProcessors();
                computationScheduler = new FixedThreadExecutor("NPComputationThread", coreCount);
            }
        }
        return computationScheduler;
    }

    /**
     * Returns a default, shared scheduler instance for non-computation bound (such as IO) tasks.
     */
    public static Scheduler io() {
        synchronized (Threads.class) {
            if (ioScheduler == null) {
                // The IO pool is fixed at 8 threads, whatever the core count.
                ioScheduler = new FixedThreadExecutor("NPIOThread", 8);
            }
        }
        return ioScheduler;
    }

    public static AbstractScheduler event() {
        synchronized (Threads.class) {
            if (eventScheduler == null) {
                // The event scheduler gets its own named looper thread, started on first call.
                eventScheduler = new HandlerScheduler(new NamedHandler("NPEventThread"));
            }
        }
        return eventScheduler;
    }

    /**
     * Calls pause() of the event, IO and computation schedulers.
     *
     * <p>
     * IMPORTANT NOTE: Must call resumeAll() to run scheduled jobs execution.
     */
    public static void pauseAll() {
        // Holding the class lock keeps resumeAll from running between these pauses. The
        // main-thread scheduler is left running.
        synchronized (Threads.class) {
            AbstractScheduler scheduler = Threads.event();
            HandlerScheduler handlerScheduler;
            try {
                handlerScheduler = (HandlerScheduler) scheduler;
            } catch (Throwable e) {
                throw new IllegalMonitorStateException();
            }
            // This drops everything queued on the event handler; resumeAll does not bring those
            // tasks back.
            handlerScheduler.pause();
            io().pause();
            computation().pause();
        }
    }

    /**
     * Calls resume() of the event, IO and computation schedulers.
     */
    public static void resumeAll() {
        synchronized (Threads.class) {
            ((HandlerScheduler) Threads.event()).resume();
            io().resume();
            computation().resume();
        }
    }
}
