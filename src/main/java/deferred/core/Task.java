/*
 * Lazy push-based stream: a Task holds a function that, given an observer, starts delivery and
 * returns a Disposable, and nothing happens until subscribe calls it. Operators return new tasks
 * whose function subscribes the upstream with an adapting observer. map, bind, filter and
 * distinctUntilChanged all go through flatMap, whose RefCounter completes the outer observer only
 * after the upstream and every inner task finish. subscribeOn and observeOn move work onto a
 * looper thread, and merge interleaves two sources.
 */
package deferred.core;

import app.resources.Predicate;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class Task<T> {

    /**
     * Null for the no-argument constructor and for Subject; subscribe then returns a fresh
     * Disposable without calling the observer.
     */
    public final Function<Observer<T>, Disposable> subscribeFn;

    public Task(Function<Observer<T>, Disposable> subscribeFn) {
        this.subscribeFn = subscribeFn;
    }

    /**
     * Delivers the value and completion synchronously inside subscribe, so the returned handle has
     * nothing left to cancel.
     */
    static public <T> Task<T> just(final T t) {

        final Function<Observer<T>, Disposable> subscribeFn = new Function<Observer<T>, Disposable>() {
            @Override
            public Disposable apply(Observer<T> observer) {
                observer.onNext(t);
                observer.onCompleted();
                return new Disposable();
            }
        };

        return new Task<>(subscribeFn);
    }

    public final <R> Task<R> flatMap(final Function<T, Task<R>> mapper) {

        final WeakReference<Task<T>> weakThis = new WeakReference<>(this);
        // One group per flatMap call, shared by every subscription to the returned task; once it
        // is disposed, later subscriptions have their upstream cancelled as soon as it is added.
        final CancelGroup group = new CancelGroup();

        final Function<Observer<R>, Disposable> subscribeFn = new Function<Observer<R>, Disposable>() {

            @Override
            public Disposable apply(final Observer<R> outerObserver) {

                final RefCounter<R> refCounter = new RefCounter<>(outerObserver, group);

                final Task<T> task = Task.this;
                if (task == null) {
                    outerObserver.onCompleted();
                    return new Disposable();
                }

                // Example with just(1) and a mapper returning just: pending goes from 1 to 2 on
                // the value, back to 1 when the inner task completes, and to 0 when the upstream
                // completes. That completes the outer observer and disposes the group before set
                // runs, so set disposes the upstream handle at once.
                final SerialCancelable upstream = new SerialCancelable();
                group.add(upstream);

                final Disposable upstreamDisposable = task.subscribe(new FlatMapObserver(group, mapper, refCounter, upstream, outerObserver));
                upstream.set(upstreamDisposable);

                // Returning the group lets the caller cancel the upstream together with everything
                // still registered.
                return group;
            }
        };

        return new Task<>(subscribeFn);
    }

    public Disposable subscribe(Observer<T> observer) {

        if (subscribeFn != null) {
            return subscribeFn.apply(observer);
        }

        return new Disposable();
    }

    // Counts the upstream and every inner task still running; completes the observer when all are done.
    public static class RefCounter<T> {

        public final Observer<T> observer;
        public final CancelGroup group;
        /**
         * Starts at one for the upstream itself; each inner task adds one.
         */
        public final AtomicInteger pending = new AtomicInteger(1);

        public RefCounter(Observer<T> observer, CancelGroup group) {
            this.observer = observer;
            this.group = group;
        }

        /**
         * Reaching zero completes the observer and then disposes the group; otherwise only the
         * given handle leaves the group.
         */
        public void release(Disposable disposable) {

            if (pending.decrementAndGet() == 0) {
                observer.onCompleted();
                group.dispose();
            }
            else {
                group.remove(disposable);
            }
        }
    }

    public static <T> Task<T> empty() {

        final Function<Observer<T>, Disposable> subscribeFn = new Function<Observer<T>, Disposable>() {

            @Override
            public Disposable apply(Observer<T> observer) {
                observer.onCompleted();
                return new Disposable();
            }
        };

        return new Task<>(subscribeFn);
    }

    /**
     * The supplier runs on every subscribe, so each subscriber gets a task built at that moment.
     */
    public static <T> Task<T> defer(final Supplier<Task<T>> supplier) {

        final Function<Observer<T>, Disposable> subscribeFn = new Function<Observer<T>, Disposable>() {

            @Override
            public Disposable apply(Observer<T> observer) {
                return supplier.get().subscribe(observer);
            }
        };

        return new Task<>(subscribeFn);
    }

    public Task<T> subscribeOn(final Scheduler scheduler) {

        final Function<Observer<T>, Disposable> subscribeFn = new Function<Observer<T>, Disposable>() {

            @Override
            public Disposable apply(Observer<T> observer) {

                // Per-subscription group that holds the scheduled driver first and later the
                // upstream handle added by ResolveTask. Disposing it before the post runs skips
                // the subscription; disposing it afterward cancels the upstream.
                final CancelGroup group = new CancelGroup();

                final Scheduler targetScheduler = scheduler;
                final ResolveTask resolveTask = new ResolveTask(Task.this, group, observer);
                final Disposable driver = ((LooperScheduler)targetScheduler).schedule(resolveTask);

                group.add(driver);

                return group;
            }
        };

        return new Task<>(subscribeFn);
    }

    public static <T> Task<T> from(final Collection<T> items) {

        final Function<Observer<T>, Disposable> subscribeFn = new Function<Observer<T>, Disposable>() {

            @Override
            public Disposable apply(Observer<T> observer) {

                // Emits in the collection's iteration order on the subscribing thread; an empty
                // collection yields only completion.
                for (T item: items) {
                    observer.onNext(item);
                }

                observer.onCompleted();

                return new Disposable();
            }
        };

        return new Task<>(subscribeFn);
    }

    public static <T> Task<T> merge(final Task<T> first, final Task<T> second) {

        final Function<Observer<T>, Disposable> subscribeFn = new Function<Observer<T>, Disposable>() {

            @Override
            public Disposable apply(Observer<T> observer) {

                // Fresh counter per subscription. Both sources share one CountingObserver, and
                // first is subscribed before second, so a synchronous first source delivers
                // everything before second starts.
                final AtomicInteger completed = new AtomicInteger(0);

                final CancelGroup group = new CancelGroup();
                final CountingObserver countingObserver = new CountingObserver(this, observer, completed, group);

                group.add(first.subscribe(countingObserver));
                group.add(second.subscribe(countingObserver));

                return group;
            }
        };

        return new Task<>(subscribeFn);
    }

    public Task<T> observeOn(final Scheduler scheduler) {

        final Function<Observer<T>, Disposable> subscribeFn = new Function<Observer<T>, Disposable>() {

            @Override
            public Disposable apply(Observer<T> observer) {

                final SerialCancelable guard = new SerialCancelable();

                final GuardedObserver guardedObserver = new GuardedObserver(scheduler, guard, observer);

                // The unqualified subscribe resolves to this task's own subscribe, since Function
                // declares no such method.
                final Disposable disposable = subscribe(guardedObserver);
                guard.set(disposable);

                // Disposing the guard cancels the upstream and makes any callbacks still posted
                // drop their event.
                return guard;
            }
        };

        return new Task<>(subscribeFn);
    }

    public Task() {
        subscribeFn = null;
    }

    public Task<T> filter(Predicate<T> predicate) {
        return bind(new FilterFunction(this, predicate));
    }

    public Task<T> distinctUntilChanged() {

        // One holder per call, kept across values and shared by all subscribers of the returned
        // task.
        final ValueHolder<T> holder = new ValueHolder<>();

        return flatMap(new Function<T, Task<T>>() {

            @Override
            public Task<T> apply(T next) {

                final Task<T> task;

                // Example: 1, 1, 2, 1 yields 1, 2, 1. A null passes when nothing is held, but a
                // null after a non-null value throws NullPointerException at equals.
                if (holder.getValue() == null || !next.equals(holder.getValue())) {
                    holder.value = next;
                    task = just(next);
                }
                else {
                    task = empty();
                }

                return task;
            }
        });
    }

    public <R>Task<R> bind(final Function<T, Task<R>> function) {
        return flatMap(new Function<T, Task<R>>() {
            @Override
            public Task<R> apply(T param) {
                return function.apply(param);
            }
        });
    }

    public <R> Task<R> map(final Function<T, R> function) {
        return bind(new Function<T, Task<R>>() {
            @Override
            public Task<R> apply(T param) {
                // Each value becomes a synchronous one-value task, so results keep upstream order,
                // one for one.
                return just(function.apply(param));
            }
        });
    }

    public static class ValueHolder<T> {

        public T value;

        public T getValue() {
            return value;
        }
    }
}
