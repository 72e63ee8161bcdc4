/*
 * Observes the upstream of one flatMap subscription. Each value is mapped to an inner task that is
 * subscribed at once, and the shared RefCounter counts the upstream plus every running inner task,
 * so the outer observer completes only when all have finished.
 */
package deferred.core;

public class FlatMapObserver extends EmptyObserver {

    public final CancelGroup group;
    public final Function mapper;
    public final Task.RefCounter refCounter;
    public final SerialCancelable upstream;

    public FlatMapObserver(CancelGroup group, Function mapper, Task.RefCounter refCounter, SerialCancelable upstream, Observer outerObserver) {
        this.group = group;
        this.mapper = mapper;
        this.refCounter = refCounter;
        this.upstream = upstream;
    }

    @Override
    public void onNext(Object param) {

        // Once the group is cancelled, the next value stops the upstream and drops its reference
        // instead of starting another inner task.
        if(group.isDisposed()) {
            upstream.dispose();
            refCounter.release(upstream);
            return;
        }

        final Task<Object> innerTask = (Task<Object>)mapper.apply(param);

        // Each inner task holds one more pending reference until it completes.
        final Task.RefCounter refCounterClone = refCounter;
        // The count must rise before subscribing, because a synchronous inner task such as just
        // completes inside subscribe and would otherwise release too early.
        refCounterClone.pending.getAndIncrement();

        final SerialCancelable innerSubscription = new SerialCancelable();

        final Disposable disposable = innerTask.subscribe(new InnerObserver(refCounterClone, innerSubscription));
        innerSubscription.set(disposable);

    }

    @Override
    public void onCompleted() {
        refCounter.release(upstream);
    }

}
