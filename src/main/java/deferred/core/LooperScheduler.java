/*
 * Runs work on the thread of a given Android Looper.
 */
package deferred.core;

import android.os.Handler;
import android.os.Looper;

public class LooperScheduler implements Scheduler {

    public final Looper looper;

    public LooperScheduler(Looper looper) {
        this.looper = looper;
    }

    /**
     * Each call posts through a new Handler on the looper and returns a handle. Disposing the
     * handle before the runnable starts makes the wrapper skip it, while disposing it later does
     * not stop a run already underway.
     */
    public Disposable schedule(final Runnable runnable) {

        final Disposable disposable = new Disposable();
        final Handler handler = new Handler(looper);
        handler.post(new Runnable() {

            @Override
            public void run() {

                if (disposable.isDisposed()) {
                    return;
                }

                runnable.run();
            }
        });

        return disposable;
    }

}
