/*
 * Cancellation handle: dispose runs the optional callback and then marks the handle disposed. Both
 * methods lock on the instance, so isDisposed turns true only after the callback has returned.
 */
package deferred.core;

public class Disposable {

    public Runnable onDispose;
    public boolean disposed = false;

    public Disposable() {
    }

    public Disposable(Runnable onDispose) {
        this.onDispose = onDispose;
    }

    public synchronized void dispose() {

        if (onDispose != null) {
            onDispose.run();
        }

        disposed = true;
    }

    public synchronized boolean isDisposed() {
        return disposed;
    }
}
