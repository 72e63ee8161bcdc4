/*
 * Dispose callback that cancels every disposable registered in the owner's shared group.
 */
package deferred.core;

public class CancelRunnable implements Runnable {

    public final SubscribeFunction owner;

    public CancelRunnable(SubscribeFunction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.group.dispose();
    }

}
