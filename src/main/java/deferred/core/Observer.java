/*
 * Callback pair that receives values and then a completion signal; it has no error callback.
 */
package deferred.core;

public interface Observer<T> {


    void onCompleted();
    void onNext(T t);
}
