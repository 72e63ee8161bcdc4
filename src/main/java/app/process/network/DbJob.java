package app.process.network;

/**
 * A piece of measurement data that is written to the SDK's database when it has something to store:
 * {@link #isReady()} takes what is to be written, {@link #execute(UsageDatabase)} writes it, {@link #onFinish()}
 * drops it afterwards.
 */
public interface DbJob {
    boolean isReady();

    void execute(UsageDatabase db);

    void onFinish();
}
