package app.core;

/** When a speed-test snapshot is taken: at a step's set-up, before it runs and after it. */
public enum Phase {
    INIT,
    PRE,
    POST
}
