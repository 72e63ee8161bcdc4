package app.core.meter;

/**
 * What the SDK's meters report to their listeners when they start and stop.
 */
public final class MeterEvent {
    private MeterEvent() {
    }

    /** The start or stop being reported. */
    public static class Payload {
    }
}
