/*
 * Observes one inner task of a flatMap. Its values go straight to the outer observer held by the
 * shared counter, and its completion releases this task's pending reference, which may complete
 * the outer observer.
 */
package deferred.core;

public class InnerObserver implements Observer {

    public final Task.RefCounter counter;
    public final SerialCancelable subscription;

    public InnerObserver(Task.RefCounter refCounterClone, SerialCancelable innerSubscription) {
        this.counter = refCounterClone;
        this.subscription = innerSubscription;
    }

    @Override
    public void onNext(Object param) {
        counter.observer.onNext(param);
    }

    @Override
    public void onCompleted() {
        counter.release(subscription);
    }
}
