/*
 * Moves each callback onto a looper thread. onNext and onCompleted each post a runnable through
 * the scheduler, and that runnable checks the guard when it finally runs, so events still queued
 * after cancellation are dropped. The scheduler must be a LooperScheduler, or the cast throws
 * ClassCastException.
 */
package deferred.core;

public class GuardedObserver implements Observer {

    public final Observer downstream;
    public final SerialCancelable guard;
    public final Scheduler scheduler;

    public GuardedObserver(Scheduler scheduler, SerialCancelable guard, Observer downstream) {
        this.scheduler = scheduler;
        this.guard = guard;
        this.downstream = downstream;
    }

    @Override
    public void onCompleted() {

        final Scheduler scheduler = this.scheduler;

        final Runnable runnable = new Runnable() {

            @Override
            public void run() {

                if (guard.isDisposed()) {
                    return;
                }

                downstream.onCompleted();
            }
        };

        ((LooperScheduler)scheduler).schedule(runnable);
    }

    @Override
    public void onNext(final Object value) {

        final Scheduler scheduler = this.scheduler;

        final Runnable runnable = new Runnable() {

            @Override
            public void run() {

                if (guard.isDisposed()) {
                    return;
                }

                // The value is captured per call, and all runnables share the looper's queue, so
                // values reach downstream in the order they were posted.
                downstream.onNext(value);
            }
        };

        ((LooperScheduler)scheduler).schedule(runnable);
    }
}
