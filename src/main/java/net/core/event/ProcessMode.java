package net.core.event;

/**
 * How this run's SDK build compares with the one that ran before.
 */
public enum ProcessMode {
    FIRST_RUN,
    SAME,
    UPGRADED,
    DOWNGRADED
}
