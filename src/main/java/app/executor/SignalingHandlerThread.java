package app.executor;

import android.os.HandlerThread;

import java.util.concurrent.Semaphore;

/**
 * A HandlerThread that releases a semaphore once its looper is prepared.
 */
public class SignalingHandlerThread extends HandlerThread {
    /**
     * Released once when the looper is prepared, so a single acquire returns only after the looper
     * exists.
     */
    public final Semaphore readySignal;

    public SignalingHandlerThread(String name, int priority, Semaphore readySignal) {
        super(name, priority);
        this.readySignal = readySignal;
    }

    @Override
    public void onLooperPrepared() {
        // Unblock requesting thread -- avoid race
        readySignal.release();
    }
}
