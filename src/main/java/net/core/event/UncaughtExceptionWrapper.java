package net.core.event;

import app.event.CoreMediator;

/**
 * Records an uncaught exception in the SDK's error log, then hands it to the handler that was there before.
 */
public class UncaughtExceptionWrapper implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public UncaughtExceptionWrapper(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            CoreMediator.logThrowable(throwable);
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
