/*
 * Creates a Handler bound to the looper of a newly started, named HandlerThread at default
 * priority, blocking the caller until that looper exists.
 */
package app.executor;

import static android.os.Process.THREAD_PRIORITY_DEFAULT;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Semaphore;

public class NamedHandler extends Handler {
    public NamedHandler(String name) {
        super(startThread(name).getLooper());
    }

    private static HandlerThread startThread(String name) {
        // Zero permits, so the acquire below blocks until onLooperPrepared releases one.
        final Semaphore ready = new Semaphore(0);

        final HandlerThread thread = new SignalingHandlerThread(name, THREAD_PRIORITY_DEFAULT, ready);
        thread.start();

        // Wait for Looper.prepare()
        ready.acquireUninterruptibly();

        return thread;
    }
}
