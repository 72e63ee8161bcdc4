/*
 * Deferred subscription step for subscribeOn, run on the scheduler's thread.
 */
package deferred.core;

public class ResolveTask implements Runnable {

    public final Observer observer;
    public final CancelGroup group;
    public final Task source;

    public ResolveTask(Task source, CancelGroup group, Observer observer) {
        this.source = source;
        this.group = group;
        this.observer = observer;
    }

    @Override
    public void run() {
        Disposable driver = source.subscribe(observer);
        // The handle is added after subscribing, so a synchronous source has already delivered
        // everything by then; if the group was disposed meanwhile, add disposes the driver at
        // once.
        group.add(driver);
    }
}
