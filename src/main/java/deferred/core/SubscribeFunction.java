/*
 * Subscribe function that chains source and then inner for one downstream. It subscribes the
 * source through a DelegatingObserver, records that subscription in the shared group, and returns
 * a handle whose dispose cancels the whole group, including the inner subscription added later.
 */
package deferred.core;

public final class SubscribeFunction implements Function {

    public final CancelGroup group;
    public final Task source;
    public final Task inner;

    public SubscribeFunction(CancelGroup group, Task source, Task innerTask) {
        this.group = group;
        this.source = source;
        this.inner = innerTask;
    }

    @Override
    public Object apply(Object param) {
        Observer downstream = (Observer) param;
        Disposable sourceDisposable = source.subscribe(new DelegatingObserver(this, downstream));

        group.add(sourceDisposable);

        CancelRunnable cancelRunnable = new CancelRunnable(this);
        Disposable disposable = new Disposable(cancelRunnable);
        return disposable;
    }
}
