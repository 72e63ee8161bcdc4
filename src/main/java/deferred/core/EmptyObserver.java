/*
 * Observer base whose completion does nothing, so subclasses supply only onNext.
 */
package deferred.core;

public abstract class EmptyObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

}
