/*
 * Chains two tasks: values from the first source pass straight through, and when it completes, the
 * switcher's inner task is subscribed to the same downstream in its place, so the downstream sees
 * only the inner task's completion.
 */
package deferred.core;

public class DelegatingObserver implements Observer {

    public final SubscribeFunction switcher;
    public final Observer downstream;

    public DelegatingObserver(SubscribeFunction switcher, Observer downstream) {
        this.switcher = switcher;
        this.downstream = downstream;
    }

    @Override
    public void onCompleted() {
        Disposable inner = switcher.inner.subscribe(downstream);
        // Registering the inner subscription in the switcher's group lets the handle returned by
        // SubscribeFunction cancel it together with the source.
        switcher.group.add(inner);
    }

    @Override
    public void onNext(Object param) {
        downstream.onNext(param);
    }
}
