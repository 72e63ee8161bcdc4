/*
 * Funnels two merged sources into one downstream observer. It locks on that observer so calls from
 * both sources never overlap, and it uses a counter shared by both sources, starting at zero, so
 * that completion passes on only once.
 */
package deferred.core;

import java.util.concurrent.atomic.AtomicInteger;

public class CountingObserver implements Observer {

    public final Observer downstream;
    public final AtomicInteger completed;

    public CountingObserver(Function mergeFunction, Observer observer, AtomicInteger completed, CancelGroup group) {
        this.downstream = observer;
        this.completed = completed;
    }

    @Override
    public void onCompleted() {

        synchronized(downstream) {

            // Completes only after both merged sources have completed.
            if (completed.incrementAndGet() == 2) {
                downstream.onCompleted();
            }
        }
    }

    @Override
    public void onNext(Object value) {

        synchronized(downstream) {
            downstream.onNext(value);
        }
    }
}
