/*
 * Each run passes null to the consumer's accept.
 */
package deferred.runner;

import app.resources.Consumer;

public final class NullEmitRunnable implements Runnable {

    public final Consumer observer;

    public NullEmitRunnable(Consumer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.accept(null);
    }
}
