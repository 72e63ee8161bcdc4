package app.traffic2;

/**
 * Callbacks for the start and end of a network sampling window.
 */
public interface WindowListener {

    /**
     * Called when a network sampling window starts.
     *
     * @param timestamp the start time
     */
    void onWindowStart(long timestamp);

    /**
     * Called when a network sampling window ends.
     *
     * @param timestamp the end time
     */
    void onWindowEnd(long timestamp);
}
