package app.executor;

import java.util.concurrent.TimeUnit;

/**
 * Base for schedulers that only implement delayed and repeating posts; post is defined here on top
 * of postDelayed.
 */
public abstract class AbstractScheduler implements Scheduler {
    /**
     * Schedule a runnable to be executed repeatedly with a period.
     *
     * @param delay    the time to wait before the first execution and between executions
     * @param timeUnit the delay time unit
     * @param runnable the runnable to be executed
     * @return a cancellable
     * @throws NullPointerException if {@code timeUnit} or {@code runnable} is {@code null}
     */
    public abstract Cancellable postRepeating(final long delay, final TimeUnit timeUnit, final Runnable runnable);

    /**
     * Schedule a runnable to be executed after a delay.
     *
     * @param delay    the time to wait before execution
     * @param timeUnit the delay time unit
     * @param runnable the runnable to be executed
     * @return a cancellable
     * @throws NullPointerException if {@code runnable} is {@code null}
     */
    public abstract Cancellable postDelayed(final long delay, final TimeUnit timeUnit, final Runnable runnable);

    @Override
    public Cancellable post(Runnable runnable) {
        // A zero delay turns postDelayed into an immediate post, so subclasses need no separate
        // post.
        return postDelayed(0L, TimeUnit.MILLISECONDS, runnable);
    }
}
