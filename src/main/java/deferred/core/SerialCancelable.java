/*
 * Holds one replaceable disposable and forwards cancellation to it.
 */
package deferred.core;

public class SerialCancelable extends Disposable {

    public Disposable current;

    @Override
    public synchronized void dispose() {

        // The held disposable is captured before current is cleared so it can still be disposed.
        // After disposal, set disposes any new handle immediately and current stays null.
        Disposable instance = current;

        if (!isDisposed()) {
            super.dispose();
            current = null;
        }

        if (instance != null) {
            instance.dispose();
        }
    }

    public synchronized void set(Disposable subscription) {

        if (isDisposed()) {
            subscription.dispose();
        }
        else {
            // Replacing the held value does not dispose the previous one.
            current = subscription;
        }
    }
}
