/*
 * Multicasting task that is also an observer: values pushed into onNext go to every observer
 * subscribed at that moment, and later subscribers get no replay. After onCompleted, new
 * subscribers are completed immediately. All methods lock on the subject, so callbacks run while
 * its lock is held.
 */
package deferred.core;

import java.util.ArrayList;

public class Subject<T> extends Task<T> implements Observer<T> {

    public final ArrayList<Observer<T>> observers = new ArrayList<>();
    public boolean completed = false;
    public Exception error;

    public static <T> Subject<T> create() {
        return new Subject<>();
    }

    public Subject() {
        super(null);
    }

    @Override
    public synchronized Disposable subscribe(final Observer<T> observer) {

        // When error is set and completion is not, the observer is neither stored nor notified.
        if (!isCompleted() && !hasError()) {
            observers.add(observer);
        } else if (isCompleted()) {
            observer.onCompleted();
        }

        // The returned handle removes this observer; removing an observer that is absent changes
        // nothing.
        final Runnable removeObserver = new Runnable() {

            @Override
            public void run() {

                synchronized (Subject.this) {
                    if (!hasObservers()) {
                        return;
                    }

                    observers.remove(observer);
                }
            }
        };

        return new Disposable(removeObserver);
    }

    @Override
    public synchronized void onCompleted() {
        completed = true;
        // Iterating a copy lets observers unsubscribe from inside their callback without
        // disturbing the loop; the observer list is kept after completion.
        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onCompleted();
        }
    }

    @Override
    public synchronized void onNext(T t) {

        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onNext(t);
        }

    }

    public synchronized boolean hasError() {
        return error != null;
    }

    public synchronized boolean hasObservers() {
        return observers.size() > 0;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }
}
