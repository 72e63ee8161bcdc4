package app.meter;

/** Told to take a traffic sample (the video test's throughput samples). */
public interface SampleListener {
    void onSample(int phoneType, int subscriptionId);
}
