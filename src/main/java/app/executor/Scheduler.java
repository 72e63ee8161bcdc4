package app.executor;

/**
 * Scheduler schedules task to be executed on various kinds of threads.
 */
public interface Scheduler {
    /**
     * Resume accepting tasks after a pause.
     */
    void resume();

    /**
     * Pause all scheduled and non-scheduled tasks.
     */
    void pause();

    /**
     * Schedule to run the given runnable.
     *
     * @param task the task to be run
     * @return a cancellable for {@code task}
     * @throws NullPointerException if {@code task} is {@code null}
     */
    Cancellable post(Runnable task);

    /** The same as {@link #post(Runnable)}. */
    default Cancellable execute(Runnable task) {
        // Only delegates, so implementations need to override post alone; null handling follows
        // post.
        return post(task);
    }
}
