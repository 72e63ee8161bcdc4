package app.core.meter;

/**
 * Told when the SDK's cell meters start and stop.
 */
public interface MeterListener {
    void onMeterStart(MeterEvent.Payload payload);

    void onMeterStop(MeterEvent.Payload payload);
}
