package app.process.network;

/** internal log categories used to generate messages to the log. */
public enum LogCategory {
    LIFECYCLE,
    PERMISSIONS,
    CONFIGURATION,
    TRANSMISSION,
    SPEEDTEST,
    ERROR
}
